package de.torrino.dxf.file;

/**
 * Thrown for file content that is read but not supported; DxfGroupAccess adds the line number.
 */
public class DxfUnsupportedException extends DxfException
{
    public DxfUnsupportedException(final String resourceKey)
    {
        super(resourceKey);
    }

    /**
     * The params go to DxfException together with the key, unchanged.
     */
    public DxfUnsupportedException(final String resourceKey, final Object[] params)
    {
        super(resourceKey, params);
    }
}
