package de.torrino.dxf.file;

import de.torrino.dxf.file.io.DxfGroupAccess;
import de.torrino.i18n.I18n;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A whole drawing: it reads a file section by section (HEADER, CLASSES, TABLES, BLOCKS, ENTITIES,
 * OBJECTS), owns the tables, the handle map and the code page, and hands progress and messages on
 * to the reporter it was given.
 */
public class DxfFile implements DxfReporter
{
    static
    {
        // The reader's messages are in the bundle DxfCodePage registers, which may not be loaded
        // yet when the first one is shown (e.g. for a file that is no DXF file).
        I18n.addAppResourceBase("de.torrino.dxf.file.DxfReaderResourceBundle"); // $NON-NLS-1$
    }

    /** The file read from. */
    private final String fileName;

    /** Where progress and messages go, may be <code>null</code>. */
    private final DxfReporter reporter;

    private DxfHeader header = new DxfHeader();

    private final DxfClasses classes = new DxfClasses();

    private final DxfBlocks blocks = new DxfBlocks();

    private final DxfEntities entities = new DxfEntities();

    /** LAYER table, by upper case name, in file order. */
    private final Map layers = new LinkedHashMap();

    /** LTYPE table, by upper case name. */
    private final Map ltypes = new HashMap();

    /** STYLE table, by upper case name. */
    private final Map styles = new HashMap();

    /** All objects with a handle, by handle. */
    private final Map handledObjects = new HashMap();

    /** The next handle number tried by {@link #getNextFreeHandle()}. */
    private long nextHandle = 1;

    /** Counts the entities of types without a class, and the table entries without a class. */
    private final DxfEntityCounter unknownObjects = new DxfEntityCounter();

    /** Takes the entries of the TABLES section: layers, line types and text styles are kept. */
    private final DxfTableCollector tableCollector = new DxfTableCollector()
    {
        public boolean addTable(final DxfTable table)
        {
            // Only layers, line types and styles are kept. Every other table type is refused.
            final Map map = table instanceof DxfLAYER ? layers
                          : table instanceof DxfLTYPE ? ltypes
                          : table instanceof DxfSTYLE ? styles
                          : null;
            // An entry without a name is not stored. An entry whose name equals an earlier one in
            // any case replaces it.
            if (map != null && table.getName() != null)
            {
                map.put(table.getName().toUpperCase(), table);
                return true;
            }
            // Marker entries are not counted as unknown.
            if (table instanceof DxfGenericTable && !((DxfGenericTable)table).isMarker())
            {
                unknownObjects.add(table.getTableType());
            }
            return false;
        }

        public void registerHandledObjects(final DxfFile f)
        {
            // the entries registered their handles while they were read
        }
    };

    /** Takes the entries of the OBJECTS section, which are kept in the handle map only. */
    private final DxfHandledObjectCollector objectCollector = new DxfHandledObjectCollector()
    {
        public void addObject(final DxfHandledObject object)
        {
            // the object registered its handle while it was read
        }
    };

    /**
     * Reads the DXF file <code>fileName</code> (ASCII, binary or packed with gzip). Entities and
     * table entries of types torrino has no class for do not stop reading: they are kept as far
     * as they were understood, and counted (see {@link #getUnknownObjects()}).
     * @param reporter where progress and messages go, may be <code>null</code>
     * @throws DxfException if the file cannot be read or is no DXF file; the message names the
     *         line
     */
    public DxfFile(final String fileName, final DxfReporter reporter) throws DxfException
    {
        this.fileName = fileName;
        this.reporter = reporter;
        final DxfGroupAccess ga = new DxfGroupAccess(fileName, this, this);
        // The reader is closed also when reading throws.
        try
        {
            read(ga);
        }
        finally
        {
            ga.close();
        }
    }

    /** Reads the sections up to "0 EOF" and finishes them. */
    private void read(final DxfGroupAccess ga) throws DxfException
    {
        for (ga.read(); !isGroup(ga, 0, "EOF"); ga.read())
        {
            if (!isGroup(ga, 0, "SECTION"))
            {
                // Only "0 SECTION" may come between sections, and anything else stops reading with
                // the line number.
                throw new DxfException("err!Group", new String[] {String.valueOf(ga.getLineNr())});
            }
            ga.read();
            // The section name has to follow in group 2.
            if (ga.getCode() != 2)
            {
                throw new DxfException("err!Group", new String[] {String.valueOf(ga.getLineNr())});
            }
            final String name = ga.valToKeyword();
            if (DxfHeader.SECTION_NAME.equals(name))
            {
                header.read(ga, this);
            }
            else if (DxfClasses.SECTION_NAME.equals(name))
            {
                classes.read(ga, this);
            }
            else if ("TABLES".equals(name))
            {
                ga.readTables(tableCollector);
            }
            else if (DxfBlocks.SECTION_NAME.equals(name))
            {
                blocks.read(ga, this);
            }
            else if (DxfEntities.SECTION_NAME.equals(name))
            {
                entities.read(ga, this);
            }
            else if ("OBJECTS".equals(name))
            {
                ga.readHandledObjects(objectCollector);
            }
            else
            {
                // a section torrino does not read, e.g. THUMBNAILIMAGE
                classes.skipSection(ga, this);
            }
        }
        // now that all blocks are there, entities may resolve what they refer to
        classes.finishRead(this);
        blocks.finishRead(this);
        entities.finishRead(this);

        // Blocks from the BLOCKS section and those in the ENTITIES section are counted into the
        // same counter.
        countUnknownEntities(blocks.blockSet.getEntities());
        countUnknownEntities(entities.getEntitySet().getEntities());
    }

    /** Tells whether the group last read is <code>code</code> with keyword <code>keyword</code>. */
    private static boolean isGroup(final DxfGroupAccess ga, final int code, final String keyword) throws DxfException
    {
        // The keyword is only fetched when the code matches.
        return ga.getCode() == code && keyword.equals(ga.valToKeyword());
    }

    /** Counts the unknown entities in <code>list</code> and in the blocks in it. */
    private void countUnknownEntities(final Collection list)
    {
        for (final Iterator it = list.iterator(); it.hasNext(); )
        {
            final DxfEntity entity = (DxfEntity)it.next();
            if (entity.isUnknownEntity())
            {
                unknownObjects.add(entity);
            }
            else if (entity instanceof DxfBLOCK)
            {
                // Only known blocks are searched. An unknown entity is counted itself and not
                // looked into.
                countUnknownEntities(entity.getSubEntities(this).getEntities());
            }
        }
    }

    /**
     * Returns the number of entities per entity type torrino has no class for (in the ENTITIES
     * section and in blocks), and of table entries per table type without a class (e.g. VPORT).
     */
    public DxfEntityCounter getUnknownObjects()
    {
        return unknownObjects;
    }

    public String getFileName()
    {
        return fileName;
    }

    public DxfHeader getHeader()
    {
        return header;
    }

    /** Returns the version from the header; R12 if the header names none. */
    public DxfVersion getVersion()
    {
        return header.getVersion();
    }

    public boolean isR13orNewer()
    {
        return getVersion().isR13orNewer();
    }

    /** Tells whether objects carry handles when written. */
    public boolean isUsingHandles()
    {
        // Handles are written only from R13 on.
        return isR13orNewer();
    }

    /** Returns the code page of the strings in the file. */
    public DxfCodePage getCodePage()
    {
        return header.getCodePage();
    }

    public DxfEntities getEntities()
    {
        return entities;
    }

    public DxfBlocks getBlocks()
    {
        return blocks;
    }

    /** Returns the block named <code>name</code>, or <code>null</code>. */
    public DxfBLOCK getBlock(final String name)
    {
        return blocks.getBlock(name);
    }

    /** Returns the layer named <code>name</code> (in any case), or <code>null</code>. */
    public DxfLAYER getLayer(final String name)
    {
        // Keys are upper case, so the lookup ignores case, and a null name gives null instead of
        // failing.
        return name != null ? (DxfLAYER)layers.get(name.toUpperCase()) : null;
    }

    /**
     * Returns the layer named <code>name</code> and marks it as referenced.
     * @param createIfMissing whether to add a layer of that name if there is none
     * @return the layer, or <code>null</code> if there is none and none was to be created
     */
    public DxfLAYER getLayer(final String name, final boolean createIfMissing)
    {
        DxfLAYER layer = getLayer(name);
        if (layer == null && createIfMissing && name != null)
        {
            layer = new DxfLAYER(name);
            // A created layer is keyed like a read one, and it goes last in file order.
            layers.put(name.toUpperCase(), layer);
        }
        if (layer != null)
        {
            layer.setReferenced();
        }
        return layer;
    }

    /** Returns all layers. */
    public DxfLAYER[] getLayers()
    {
        // The layers come in file order, with layers created later at the end.
        return (DxfLAYER[])layers.values().toArray(new DxfLAYER[layers.size()]);
    }

    /** Returns the line type named <code>name</code> (in any case), or <code>null</code>. */
    public DxfLTYPE getLtype(final String name)
    {
        return name != null ? (DxfLTYPE)ltypes.get(name.toUpperCase()) : null;
    }

    /**
     * Returns the text style named <code>name</code> (in any case); a name the file does not declare
     * gets a style with the default font, as text without a STYLE table is drawn in it.
     */
    public DxfSTYLE getStyle(final String name)
    {
        final DxfSTYLE style = name != null ? (DxfSTYLE)styles.get(name.toUpperCase()) : null;
        // Each call with an undeclared name builds a new style, which is not stored, so two calls
        // give two different objects.
        return style != null ? style : new DxfSTYLE();
    }

    /** Returns the object with handle <code>h</code>, or <code>null</code>. */
    public DxfHandledObject getHandledObject(final DxfHandle h)
    {
        return (DxfHandledObject)handledObjects.get(h);
    }

    /** Enters <code>o</code> under handle <code>h</code>. */
    public void addHandledObject(final DxfHandle h, final DxfHandledObject o)
    {
        handledObjects.put(h, o);
    }

    /** Removes handle <code>h</code> if it belongs to <code>o</code>. */
    public void removeObjectHandle(final DxfHandle h, final DxfHandledObject o)
    {
        // The handle stays when another object has taken it over since.
        if (handledObjects.get(h) == o)
        {
            handledObjects.remove(h);
        }
    }

    /** Returns a handle no object of this file has. */
    public DxfHandle getNextFreeHandle()
    {
        DxfHandle handle;
        do
        {
            // Handles are the counter in hex, so 255 gives "ff". The counter only grows, so a
            // handle is not returned twice even before its object is entered.
            handle = DxfHandle.parseHandle(Long.toHexString(nextHandle++));
        }
        while (handledObjects.containsKey(handle));
        return handle;
    }

    /** Gives <code>o</code> a handle of its own if it has none or shares it with another object. */
    public void checkHandle(final DxfHandledObject o)
    {
        o.registerHandle(this);
    }

    /** Called for every comment (group 999) read. */
    public void encounteredComment(final String comment)
    {
        // comments are not kept
    }

    public void showProgress()
    {
        if (reporter != null)
        {
            reporter.showProgress();
        }
    }

    public void showProgress(final double level)
    {
        if (reporter != null)
        {
            reporter.showProgress(level);
        }
    }

    public void showProgress(final double level, final double maxLevel)
    {
        if (reporter != null)
        {
            reporter.showProgress(level, maxLevel);
        }
    }

    public void showProgress(final long level, final long maxLevel)
    {
        if (reporter != null)
        {
            reporter.showProgress(level, maxLevel);
        }
    }

    public void showStatus(final String msg)
    {
        if (reporter != null)
        {
            reporter.showStatus(msg);
        }
    }

    public void showStatusRes(final String resKey)
    {
        if (reporter != null)
        {
            reporter.showStatusRes(resKey);
        }
    }

    public void showWarningRes(final String resKey, final String[] params)
    {
        if (reporter != null)
        {
            reporter.showWarningRes(resKey, params);
        }
    }
}
