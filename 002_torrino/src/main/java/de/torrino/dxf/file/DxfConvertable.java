package de.torrino.dxf.file;

/**
 * Objects which can be passed to a {@link DxfConverter}.
 *
 * @see DxfConverter
 */
public interface DxfConvertable {

    /**
     * The interface method to invoke converter
     * specific code.
     *
     * @param converter the DXF library {@link de.torrino.dxf.file.DxfConverter}
     *                  instance doing the actual job
     * @param dxfFile   the Dxf file context this object is contained in
     * @param user      an arbitrary object containing the user defined context
     */
    void convert(DxfConverter converter, DxfFile dxfFile, Object user);

}
