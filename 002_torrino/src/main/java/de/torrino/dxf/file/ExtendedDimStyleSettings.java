package de.torrino.dxf.file;

/**
 * Dimension style (DIMSTYLE) values merged with the overrides of one entity: DIMTAD, DIMTVP,
 * arrow block, ... The values are the drawing's current dimension variables ($DIM... in the
 * header); a variable the header lacks has AutoCAD's default.
 */
public class ExtendedDimStyleSettings
{
    /** The drawing's header. */
    private final DxfHeader header;

    /** Creates the settings of <code>dxfFile</code>. */
    public ExtendedDimStyleSettings(DxfFile dxfFile) {
        header = dxfFile.getHeader();
    }

    /** Returns the integer variable <code>var</code> (without "$", e.g. "DIMTAD"), 0 if not set. */
    public short getShortValue(String var) {
        // Header names carry the "$", so "DIMTAD" is looked up as "$DIMTAD".
        return header.getIntVar("$" + var, 0);
    }

    /** Returns the real variable <code>var</code> (without "$", e.g. "DIMASZ"); if not set the default (arrow size 0.18, scale 1, else 0). */
    public double getDoubleValue(String var) {
        return header.getFloatVar("$" + var, "DIMASZ".equals(var) ? 0.18 : "DIMSCALE".equals(var) ? 1.0 : 0.0);
    }

    /**
     * Returns the block drawn as leader arrow head ($DIMLDRBLK, else $DIMBLK), or
     * <code>null</code> for the standard closed filled arrow.
     */
    public DxfBLOCK getArrowHeadBlock(DxfFile f) {
        String name = header.getStringVar("$DIMLDRBLK");
        // A missing or empty $DIMLDRBLK falls back to $DIMBLK; an empty name counts as none.
        if (name == null || name.length() == 0) {
            name = header.getStringVar("$DIMBLK");
        }
        return name == null || name.length() == 0 ? null : f.getBlock(name);
    }

    /** Returns the arrow size: DIMASZ times DIMSCALE (a DIMSCALE of 0 counts as 1). */
    double getArrowSize() {
        double scale = getDoubleValue("DIMSCALE");
        // Example: DIMASZ 0.18 at DIMSCALE 2.5 gives 0.45; with DIMSCALE 0 it stays 0.18.
        return getDoubleValue("DIMASZ") * (scale != 0.0 ? scale : 1.0);
    }
}
