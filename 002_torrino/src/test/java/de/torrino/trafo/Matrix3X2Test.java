package de.torrino.trafo;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.geom.AffineTransform;

import org.junit.jupiter.api.Test;

/**
 * The in-place operations DrawText2D builds its glyph placement from, checked against
 * java.awt.geom.AffineTransform.
 */
class Matrix3X2Test {

    @Test
    void inPlaceOperationsApplyInTheOrderDrawText2DReliesOn() {
        // glyph scale and slant, alignment shift, then rotation, then the anchor in the world
        Matrix3X2 m = new Matrix3X2(2, 0.5, 0, 0, 3, 0);
        m.translate(1, 2);
        m.multLeftBy(new Matrix3X2(-1, 0, 0, 0, 1, 0));
        m.rot(Math.PI / 2);
        m.translateLeft(10, 20);

        // AffineTransform applies each added step before those already present, so it is built
        // from the outermost step inwards.
        AffineTransform expected = AffineTransform.getTranslateInstance(10, 20);
        expected.rotate(Math.PI / 2);
        expected.concatenate(new AffineTransform(-1, 0, 0, 1, 0, 0));
        // AffineTransform takes columns, so its third argument is the same 0.5 shear.
        expected.concatenate(new AffineTransform(2, 0, 0.5, 3, 0, 0));
        expected.translate(1, 2);

        Point2D p = m.mult(new Point2D(4, 5));
        java.awt.geom.Point2D q = expected.transform(new java.awt.geom.Point2D.Double(4, 5), null);
        assertEquals(q.getX(), p.x, 1e-9);
        assertEquals(q.getY(), p.y, 1e-9);
    }

    @Test
    void inverseUndoesTheTransformation() {
        Matrix3X2 m = new Matrix3X2(2, 0.5, 4, -1, 3, 7);
        // The determinant is 2 * 3 - 0.5 * (-1) = 6.5, so the inverse exists.
        Point2D back = m.getInverse().mult(m.mult(new Point2D(4, 5)));
        assertEquals(4, back.x, 1e-9);
        assertEquals(5, back.y, 1e-9);
    }

    @Test
    void productAppliesTheRightFactorFirstAndEqualsAnyTransformation2D() {
        Transformation2D scale = new ImmutableTransformation2D(2, 0, 0, 0, 3, 0);
        Transformation2D shift = new Matrix3X2(1, 0, 5, 0, 1, 7);
        // The right factor acts first: (1, 1) scales to (2, 3), then shifts to (7, 10).
        Point2D p = shift.mult(scale).mult(new Point2D(1, 1));
        assertEquals(7, p.x, 1e-9);
        assertEquals(10, p.y, 1e-9);

        // the linear parts of two placements are the cache keys of the line styles and blocks
        Matrix2X2 a = new Matrix2X2(new Matrix3X2(2, 0, 5, 0, 2, 7));
        Matrix2X2 b = new Matrix2X2(shift.mult(new Matrix3X2(2, 0, 0, 0, 2, 0)));
        assertEquals(a, b);
        assertEquals(a.hashCode(), b.hashCode());
    }
}
