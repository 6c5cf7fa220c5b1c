package de.torrino.dxf.file;

/**
 * ARC entity = circle + start/end angle (50/51); only its type is referenced (DxfConverter.convert(DxfARC,...)).
 */
public class DxfARC extends DxfCIRCLE
{
    public DxfARC() {
    }

    public double getStartAngle() {
        return 0.0;
    }

    public double getEndAngle() {
        return 0.0;
    }
}
