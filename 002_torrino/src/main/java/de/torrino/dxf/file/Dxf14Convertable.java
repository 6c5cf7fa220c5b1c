package de.torrino.dxf.file;

/**
 * Objects which can be passed to a {@link Dxf14Converter}, the converter that also knows the
 * R13/R14 entity types.
 */
public interface Dxf14Convertable
{
    /**
     * Invokes the converter specific code.
     * @param conv the converter doing the actual job
     * @param f    the DXF file context this object is contained in
     * @param user an arbitrary object containing the user defined context
     */
    void convert(Dxf14Converter conv, DxfFile f, Object user);
}
