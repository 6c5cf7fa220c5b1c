package de.torrino.dxf.file;

/**
 * DXF ID buffer (a list containing the handle
 * to each existing object in the database).
 */
public class DxfIDBUFFER extends DxfSkippedHandledObject {
    /** The name of the AUTOCAD class handled by this class. */
    public static final String AUTOCAD_CLASS_NAME = "";

    public DxfIDBUFFER() {
        super();
    }

    public DxfIDBUFFER(final DxfIDBUFFER idbuffer) {
        super(idbuffer);
    }

    /**
     * Returns the name of the AUTOCAD class handled by this class.
     * @return the autocad class name
     */
    public String getMainAutocadClassName() {
        return AUTOCAD_CLASS_NAME;
    }

    public DxfHandledObject getClone() {
        return new DxfIDBUFFER(this);
    }
}
