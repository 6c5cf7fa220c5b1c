package de.torrino.dxf.file;

import de.torrino.dxf.file.io.ExtendedDxfWriter;

/**
 * A TABLES section entry torrino keeps no data of: the TABLE and ENDTAB markers around each
 * table, the ENDSEC that ends the section (the terminating table) and the entries of tables
 * without a class of their own (VPORT, VIEW, UCS, APPID, DIMSTYLE ...). Only name and handle are
 * read.
 */
public class DxfGenericTable extends DxfTable
{
    /** The keyword the entry was read with, e.g. "VPORT". */
    private final String tableType;

    /** Creates an entry of type <code>tableType</code>. */
    public DxfGenericTable(final String tableType)
    {
        this.tableType = tableType;
    }

    /** Copy constructor. */
    private DxfGenericTable(final DxfGenericTable other)
    {
        super(other);
        // The copy keeps the type, so a marker stays a marker and keeps its DIMSTYLE handle group.
        tableType = other.tableType;
    }

    /** Tells whether this is a TABLE or ENDTAB marker rather than a table entry. */
    public boolean isMarker()
    {
        // Markers have the same type values in every table, unlike entries such as "LAYER".
        return "TABLE".equals(tableType) || "ENDTAB".equals(tableType);
    }

    /** The ENDSEC ends reading the tables. */
    public boolean isTerm()
    {
        return "ENDSEC".equals(tableType);
    }

    /** DIMSTYLE entries have their handle in group 105; their group 5 is a block name. */
    protected short getHandleGroupCode()
    {
        // Every other type reads its handle from the group code of the super class.
        return "DIMSTYLE".equals(tableType) ? (short)105 : super.getHandleGroupCode();
    }

    public String getObjectType()
    {
        return tableType;
    }

    /** Writes name and handle of the entry. */
    public void write(final ExtendedDxfWriter w, final DxfFile f) throws DxfException
    {
        // Only name and handle are written; an entry keeps no other data to write.
        writePreamble(w, f);
    }

    int getTablesTypeConstant()
    {
        // no table type of its own
        return -1;
    }

    public DxfHandledObject getClone()
    {
        return new DxfGenericTable(this);
    }
}
