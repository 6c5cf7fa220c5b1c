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

        AffineTransform expected = AffineTransform.getTranslateInstance(10, 20);
        expected.rotate(Math.PI / 2);
        expected.concatenate(new AffineTransform(-1, 0, 0, 1, 0, 0));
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
        Point2D back = m.getInverse().mult(m.mult(new Point2D(4, 5)));
        assertEquals(4, back.x, 1e-9);
        assertEquals(5, back.y, 1e-9);
    }
}
