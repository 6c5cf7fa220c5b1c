package de.torrino.dxf.file;

import de.torrino.geom.BoundingBox;
import de.torrino.trafo.Point2D;

import java.awt.Font;

/**
 * One laid-out run of text (from MTEXT): text, font, size, slant, start position and bounds.
 */
public class ProtoText
{
    public String getText() {
        return null;
    }

    public Font getFont() {
        return null;
    }

    public double getSize() {
        return 0.0;
    }

    public double getAspectRatio() {
        return 0.0;
    }

    public double getSlant() {
        return 0.0;
    }

    public double getCharSpacingFactor() {
        return 0.0;
    }

    public Point2D getStartPosition() {
        return null;
    }

    public boolean isUnderlined() {
        return false;
    }

    public boolean isOverlined() {
        return false;
    }

    public BoundingBox getBoundingBox() {
        return null;
    }
}
