package de.torrino.dxf.file;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.torrino.trafo.CoordPair;
import de.torrino.trafo.CoordTriple;
import de.torrino.trafo.Point2D;
import de.torrino.trafo.Point3D;

import java.awt.geom.PathIterator;
import java.awt.geom.Rectangle2D;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The R14 entities read from a DXF file written here give their line prototypes, text runs,
 * hatch lines and bounds; a dashed line type cuts a line into its dashes.
 */
class R14EntitiesTest {

    /**
     * The split on single spaces lets no value contain a space. The MTEXT value holds \P, a
     * paragraph break.
     */
    private static final String DRAWING =
        "0 SECTION 2 TABLES 0 TABLE 2 LTYPE 70 1"
        + " 0 LTYPE 2 DASHED 70 0 3 dashes 72 65 73 2 40 0.75 49 0.5 49 -0.25 0 ENDTAB 0 ENDSEC"
        + " 0 SECTION 2 ENTITIES"
        + " 0 ELLIPSE 8 0 10 1 20 1 30 0 11 2 21 0 31 0 40 0.5 41 0 42 1.5707963267948966"
        + " 0 LWPOLYLINE 8 0 90 2 70 0 43 0.2 10 0 20 0 42 1 10 2 20 0"
        + " 0 SPLINE 8 0 70 8 71 3 72 8 73 4 74 3 40 0 40 0 40 0 40 0 40 1 40 1 40 1 40 1"
        + " 10 0 20 0 30 0 10 1 20 2 30 0 10 3 20 2 30 0 10 4 20 0 30 0"
        + " 11 0 21 0 31 0 11 2 21 1.5 31 0 11 4 21 0 31 0"
        + " 0 LWPOLYLINE 8 0 6 DASHED 90 3 70 0 10 0 20 0 10 1 20 0 10 1 20 1"
        + " 0 MTEXT 8 0 10 0 20 0 30 0 40 1 71 5 1 one\\Ptwo"
        + " 0 HATCH 8 0 10 0 20 0 30 0 2 ANSI31 70 0 71 0 91 1 92 1 93 4"
        + " 72 1 10 0 20 0 11 4 21 0 72 1 10 4 20 0 11 4 21 4 72 1 10 4 20 4 11 0 21 4"
        + " 72 1 10 0 20 4 11 0 21 0 97 0 75 0 76 1 52 0 41 1 77 0 78 1"
        + " 53 0 43 0 44 0.5 45 0 46 1 79 2 49 1 49 -1 98 0"
        + " 0 LEADER 8 0 3 STANDARD 71 1 72 0 73 3 74 0 75 0 76 2 10 0 20 0 30 0 10 0 20 -2 30 0"
        + " 0 ENDSEC 0 EOF";

    @TempDir
    Path dir;

    private static void assertPoint(double x, double y, CoordPair p) {
        assertArrayEquals(new double[] {x, y}, new double[] {p.x, p.y}, 1e-9);
    }

    private static void assertPoint(double x, double y, CoordTriple p) {
        // The z coordinate is dropped; points are compared in the plane.
        assertPoint(x, y, new Point2D(p));
    }

    private static double distance(CoordPair p, double x, double y) {
        return Math.hypot(p.x - x, p.y - y);
    }

    private DxfFile read() throws Exception {
        Path path = dir.resolve("r14.dxf");
        Files.write(path, List.of(DRAWING.split(" ")));
        return new DxfFile(path.toString(), null);
    }

    @Test
    void entitiesGiveTheirPointsRunsAndBounds() throws Exception {
        DxfFile file = read();
        List<DxfEntity> entities = new ArrayList<>(file.getEntities().getEntitySet().getEntities());

        // the quarter of the ellipse from the end of its major axis to the end of its minor axis
        DxfELLIPSE ellipse = (DxfELLIPSE)entities.get(0);
        // 36 segments per full turn give 9 for a quarter, so 10 points.
        Point2D[] quarter = ellipse.toProtoLine(36).getOriginalPoints2D();
        assertEquals(10, quarter.length);
        assertPoint(3, 1, quarter[0]);
        assertPoint(1, 2, quarter[9]);
        for (Point2D p : quarter) {
            // Half axes: 2 along x from the major axis (2,0), and 1 along y from the ratio 0.5.
            assertEquals(1, Math.pow((p.x - 1) / 2, 2) + Math.pow(p.y - 1, 2), 1e-9);
        }
        // The box covers only the drawn quarter, not the whole ellipse, which would reach x -1 and
        // y 0.
        assertPoint(1, 1, ellipse.getBoundingBox(file).getMinimalCorner());
        assertPoint(3, 2, ellipse.getBoundingBox(file).getMaximalCorner());

        // bulge 1: the half circle counterclockwise from (0,0) through (1,-1) to (2,0), 0.2 wide
        ProtoLine bulged = entities.get(1).toProtoLine(36);
        Point2D[] arc = bulged.getOriginalPoints2D();
        // Half a turn of 36 segments: 18 segments, 19 points.
        assertEquals(19, arc.length);
        assertPoint(1, -1, arc[9]);
        assertPoint(2, 0, arc[18]);
        for (Point2D p : arc) {
            assertEquals(1, distance(p, 1, 0), 1e-9);
        }
        bulged.fitLineStyle(null);
        Point3D[] edges = bulged.getFitStrips()[0].getPoints();
        // A 0.2 wide line gives two edge points per point of the arc: 2 x 19 = 38, with the first
        // pair across the start.
        assertEquals(38, edges.length);
        assertEquals(0.2, edges[0].minus(edges[1]).length(), 1e-9);
        // Their midpoint is the start vertex itself.
        assertPoint(0, 0, new Point3D((edges[0].x + edges[1].x) / 2, (edges[0].y + edges[1].y) / 2, 0));

        // the spline runs through its fit points
        Point2D[] spline = ((DxfSPLINE)entities.get(2)).toProtoLine().getOriginalPoints2D();
        // A nearest distance of 0 within 1e-9 means each fit point must be one of the output
        // points, not just close to the curve.
        for (double[] fit : new double[][] {{0, 0}, {2, 1.5}, {4, 0}}) {
            double nearest = Double.MAX_VALUE;
            for (Point2D p : spline) {
                nearest = Math.min(nearest, distance(p, fit[0], fit[1]));
            }
            assertEquals(0, nearest, 1e-9);
        }

        // two centered lines of height 1 around the insertion point, 5/3 apart
        ProtoText[] runs = ((DxfMTEXT)entities.get(4)).getProtoTexts(file);
        assertEquals("one", runs[0].getText());
        assertEquals("two", runs[1].getText());
        // Attachment 71 5 centers the block of height 1 + 5/3 = 8/3 on y 0. Its top is at 4/3, so
        // the first baseline is at 1/3 and the second at 1/3 - 5/3 = -4/3.
        assertEquals(1.0 / 3, runs[0].getStartPosition().y, 1e-9);
        assertEquals(-4.0 / 3, runs[1].getStartPosition().y, 1e-9);
        // Centered across: the start x lies half a width left of 0.
        assertEquals(0, runs[1].getStartPosition().x + runs[1].getWidth() / 2, 1e-9);
        assertTrue(runs[1].getWidth() > 0);

        // the hatch square 4 x 4 with horizontal lines 1 apart from y 0.5, dashes 1 long with gaps of 1
        DxfHATCH hatch = (DxfHATCH)entities.get(5);
        assertEquals(new Rectangle2D.Double(0, 0, 4, 4), hatch.getBoundaryShape().getBounds2D());
        List<double[]> dashes = new ArrayList<>();
        // Each SEG_MOVETO starts a dash and the SEG_LINETO after it closes that dash, so the loop
        // relies on the path alternating.
        for (PathIterator it = hatch.getHatchLines().getPathIterator(null); !it.isDone(); it.next()) {
            double[] c = new double[6];
            if (it.currentSegment(c) == PathIterator.SEG_LINETO) {
                double[] start = dashes.remove(dashes.size() - 1);
                dashes.add(new double[] {start[0], start[1], c[0], c[1]});
            } else {
                dashes.add(c);
            }
        }
        // Pattern lines at y 0.5, 1.5, 2.5 and 3.5 are each 4 long, in dashes of 1 and gaps of 1:
        // two dashes each, eight in all.
        assertEquals(8, dashes.size());
        assertArrayEquals(new double[] {0, 0.5, 1, 0.5}, dashes.get(0), 1e-9);
        // Dashes start at x 0 and 2, so the last one runs from 2 to 3 on the top line.
        assertArrayEquals(new double[] {2, 3.5, 3, 3.5}, dashes.get(7), 1e-9);

        // the arrow points from the second vertex to the first
        DxfLEADER leader = (DxfLEADER)entities.get(6);
        // The arrow's -x direction maps to -y, toward the second vertex at (0,-2).
        assertPoint(0, -1, leader.getArrowHeadTransformation().mult(new Point3D(-1, 0, 0)));
    }

    @Test
    void dashedLineTypeCutsTheLineIntoDashes() throws Exception {
        DxfFile file = read();
        List<DxfEntity> entities = new ArrayList<>(file.getEntities().getEntitySet().getEntities());
        DxfEntity corner = entities.get(3);
        // The line type DASHED comes from the entity's 6 group, at scale 1.
        LineStyle dashed = new LineStyle(corner.getDeterminedLineType(file), 1.0);
        ProtoLine line = corner.toProtoLine(36);

        // dashes 0.5, gaps 0.25 along the whole line: the second dash turns the corner
        line.fitLineStyle(dashed);
        assertTrue(line.isNonContinuous());
        ProtoLine.LineStrip[] strips = line.getFitStrips();
        // Along the length 2 the dashes run 0..0.5, 0.75..1.25 and 1.5..2. The second passes the
        // corner at 1, hence its three points.
        assertEquals(3, strips.length);
        Point3D[] turning = strips[1].getPoints();
        assertEquals(3, turning.length);
        assertPoint(0.75, 0, turning[0]);
        assertPoint(1, 0, turning[1]);
        assertPoint(1, 0.25, turning[2]);
        assertPoint(1, 0.5, strips[2].getPoints()[0]);
        assertPoint(1, 1, strips[2].getPoints()[1]);

        // started anew at each vertex: two dashes on each side
        line.fitLineStyle(dashed, null, true);
        // Each side of length 1 holds dashes 0..0.5 and 0.75..1, and the second of these ends at
        // the corner (1,0).
        assertEquals(4, line.getFitStrips().length);
        assertPoint(1, 0, line.getFitStrips()[1].getPoints()[1]);
        // but runs on over the points of a bulged segment's arc (length pi): five dashes
        ProtoLine arc = entities.get(1).toProtoLine(36);
        arc.fitLineStyle(dashed, null, true);
        // Dashes start at 0, 0.75, 1.5, 2.25 and 3, and the last is cut short at pi.
        assertEquals(5, arc.getFitStrips().length);

        // a file without the line type draws solid lines
        assertNull(new LineStyle(file.getLtype("CONTINUOUS"), 1.0).lineSegments(2, false));
    }
}
