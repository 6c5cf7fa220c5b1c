package de.torrino.dxf.file;

/**
 * Immutable DXF handle: a hexadecimal number that names an object within a file; equal handles
 * are equal objects of this class, so handles can key the file's handle map.
 */
public class DxfHandle
{
    private final long value;

    private DxfHandle(final long value)
    {
        this.value = value;
    }

    /**
     * Returns the handle for its hexadecimal form.
     * @throws NumberFormatException if <code>hex</code> is no hexadecimal number
     */
    public static DxfHandle parseHandle(final String hex)
    {
        // Surrounding blanks are trimmed. Parsing is unsigned, so 16 hex digits with the top bit
        // set still parse and come back unchanged from toString.
        return new DxfHandle(Long.parseUnsignedLong(hex.trim(), 16));
    }

    public boolean equals(final Object o)
    {
        // Compares the numbers, not the text, so "0a" and "A" give equal handles.
        return o instanceof DxfHandle && ((DxfHandle)o).value == value;
    }

    public int hashCode()
    {
        return Long.hashCode(value);
    }

    /** Returns the upper case hexadecimal form, as written to DXF. */
    public String toString()
    {
        return Long.toHexString(value).toUpperCase();
    }
}
