package de.torrino.dxf.file;

/**
 * Dash pattern from an LTYPE table entry and a scale; walks dash/gap lengths along a polyline.
 */
public class LineStyle
{
    public static final LineStyle CONTINUOUS_LINE_STYLE = null;

    public LineStyle(DxfLTYPE ltype, double scale) {
    }

    public String getName() {
        return null;
    }

    public boolean isContinuous() {
        return false;
    }

    public static LineStyle getScaledLineStyle(LineStyle style, double scale) {
        return null;
    }

    public SegmentWalker lineSegments(double totalLength, boolean closed) {
        return null;
    }
}
