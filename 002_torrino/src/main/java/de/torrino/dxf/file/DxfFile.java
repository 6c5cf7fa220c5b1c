package de.torrino.dxf.file;

import java.util.HashMap;
import java.util.Map;

/**
 * A whole drawing: it reads a file section by section (HEADER, CLASSES, TABLES, BLOCKS, ENTITIES,
 * OBJECTS), owns the tables, the handle map and the code page, and hands progress and messages on
 * to the reporter it was given.
 */
public class DxfFile implements DxfReporter
{
    /** The file read from. */
    private final String fileName;

    /** Where progress and messages go, may be <code>null</code>. */
    private final DxfReporter reporter;

    private DxfHeader header = new DxfHeader();

    private final DxfBlocks blocks = new DxfBlocks();

    private final DxfEntities entities = new DxfEntities();

    /** LAYER table, by upper case name. */
    private final Map layers = new HashMap();

    /** LTYPE table, by upper case name. */
    private final Map ltypes = new HashMap();

    /** STYLE table, by upper case name. */
    private final Map styles = new HashMap();

    /** All objects with a handle, by handle. */
    private final Map handledObjects = new HashMap();

    /** The next handle number tried by {@link #getNextFreeHandle()}. */
    private long nextHandle = 1;

    /**
     * Reads the DXF file <code>fileName</code>.
     * @param reporter where progress and messages go, may be <code>null</code>
     * @throws DxfException if the file cannot be read
     */
    public DxfFile(final String fileName, final DxfReporter reporter) throws DxfException
    {
        this.fileName = fileName;
        this.reporter = reporter;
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
        return (DxfLAYER[])layers.values().toArray(new DxfLAYER[layers.size()]);
    }

    /** Returns the line type named <code>name</code> (in any case), or <code>null</code>. */
    public DxfLTYPE getLtype(final String name)
    {
        return name != null ? (DxfLTYPE)ltypes.get(name.toUpperCase()) : null;
    }

    /** Returns the text style named <code>name</code> (in any case), or <code>null</code>. */
    public DxfSTYLE getStyle(final String name)
    {
        return name != null ? (DxfSTYLE)styles.get(name.toUpperCase()) : null;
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
