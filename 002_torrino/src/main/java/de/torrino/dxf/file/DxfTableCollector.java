package de.torrino.dxf.file;

/**
 * Interface for objects storing tables.
 *
 * @see de.torrino.dxf.file.DxfTable
 */
public interface DxfTableCollector extends HandledObjectCollector
{
    /**
     * Adds a table. It is indicated whether the addition was successful
     * or not.
     *
     * @param table the table to be added
     *
     * @return true, if the table could be added, false otherwise.
     */
    boolean addTable(final DxfTable table) throws DxfException;
}
