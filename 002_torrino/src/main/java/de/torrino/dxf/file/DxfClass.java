package de.torrino.dxf.file;

import de.torrino.dxf.file.io.ExtendedDxfWriter;

/**
 * The base class for classes with a Dxf handle.
 *
 * @see DxfHandle
 * @see DxfHandledObject
 */
public abstract class DxfClass extends DxfHandledObject {


    /**
     * This constructor is needed when instancing a class by its name.
     * Always call the clone constructor or this method when inheriting.
     */
    protected DxfClass() {
        super();
    }

    /**
     * Copy Constructor.
     */
    protected DxfClass(DxfClass obj) {
        super(obj);
    }

    /**
     * Writes the preamble of this element to the passed DXF writer.
     *
     * @param writer  the DxfWriter used for the writing
     * @param context the DxfFile this object is written to
     *
     * @throws DxfException if any problem occurs.
     */
    public void writePreamble(ExtendedDxfWriter writer, DxfFile context) throws DxfException {
        // The order is fixed: object type under group 0, then handles, then the subclass marker
        // named by getMainAutocadClassName.
        writer.write(0, getObjectType());
        writeHandles(writer, context);
        writeSubclassMarker(writer, getMainAutocadClassName());
    }

    /**
     * Returns <CODE>true</CODE> when this is a Dictionary entity. This method is
     * overriden in DxfDICTIONARY.
     *
     * @see DxfDICTIONARY
     */
    public boolean isDictionary() {
        // DxfDICTIONARY overrides this to return true.
        return false;
    }

}
