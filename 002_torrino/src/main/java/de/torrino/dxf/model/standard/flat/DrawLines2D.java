package de.torrino.dxf.model.standard.flat;

import de.torrino.dxf.file.DxfLAYER;
import de.torrino.dxf.file.LayerVisibilityInitiate;
import de.torrino.dxf.file.LineStyle;
import de.torrino.dxf.file.SegmentWalker;
import de.torrino.dxf.model.ViewTraits;
import de.torrino.dxf.model.standard.PolylineDrawType;
import de.torrino.geom.Bounds;
import de.torrino.geom.Clipping;
import de.torrino.trafo.Matrix3X2;
import de.torrino.trafo.Point2D;
import de.torrino.trafo.Point3D;
import de.torrino.trafo.Transformation2D;
import de.torrino.trafo.Vector2D;

import java.awt.Color;
import java.awt.Graphics;

/**
 * A drawable that renders a "simple" polyline.
 *
 */
public class DrawLines2D
	extends AbstractDrawAble2D
{
	/* is this Java 1.4 or up? */
	private static final boolean JAVA_14_OR_BETTER;
	static {
		// The static check parses the major and minor version. "1.4.2" yields 1 and 4, giving
		// true; "1.3.1" yields false; a leading number above 1 gives true. A parse failure leaves
		// the result false.
		String jv = System.getProperty("java.version");
		boolean result = false;
		if (jv != null) {
			int dot = jv.indexOf('.');
			if (dot > 0) {
				try {
					int firstRev = Integer.parseInt(jv.substring(0, dot));
					if (firstRev == 1) {
						int dot2 = jv.indexOf('.', dot + 1);
						if (dot2 > 0) {
							int minorRev = Integer.parseInt(jv.substring(dot + 1, dot2));
							result = minorRev >= 4;
						}
					} else if (firstRev > 1) {
						result = true;
					}
				} catch (NumberFormatException ex) {
					// don't care
				}
			}
		}
		JAVA_14_OR_BETTER = result;
	}

	protected Point2D[] line;
	protected int nrPoints;
	protected boolean isClosed;

	/**
	 * Instantiate an empty DrawLines2D.
	 */
	public DrawLines2D() {super();}

	/**
	 * Instantiate an empty DrawLines2D. If specified,
	 * the capacity indicates the number of points the
	 * object is initially created for.
	 * @param capacity the number of points the object is
	 * 		initially created for
	 */
	public DrawLines2D(int capacity) {
		// A capacity of 0 or less leaves line null; the first addPoint then allocates two slots.
		if (capacity > 0) {
			line = new Point2D[capacity];
		}
	}

	/**
	 * Draws a line, using explicit clipping before Java 1.4.
	 * @param graphics the graphics context to use for drawing
	 * @param x1 x-coordinate of the line starting point
	 * @param y1 y-coordinate of the line starting point
	 * @param x2 x-coordinate of the line ending point
	 * @param y2 y-coordinate of the line ending point
     */
	protected static void drawLine(Graphics graphics, int x1, int y1, int x2, int y2) {
		// Before Java 1.4, lines are clipped against the clip bounds explicitly before drawing.
		if (!JAVA_14_OR_BETTER) {
			Clipping.drawLine(graphics, x1, y1, x2, y2, graphics.getClipBounds());
		} else {
			graphics.drawLine(x1, y1, x2, y2);
		}
	}

	/**
	 * Draws a simple polygon
	 * @param graphics the graphics context to use for drawing
	 * @param points number of points
	 * @param polyX x-coordinates of the polygon
	 * @param polyY y-coordinates of the polygon
	 * @param color the color to use
	 */
	public static void drawPoly(Graphics graphics, int points, int[] polyX, int[] polyY, Color color) {
		graphics.setColor(color);
		if (!JAVA_14_OR_BETTER) {
			Clipping.drawPolyline(graphics, polyX, polyY, points, graphics.getClipBounds());
		} else {
			// a single point is drawn as a line of zero length
			if (points == 1) {
				graphics.drawLine(polyX[0], polyY[0], polyX[0], polyY[0]);
			} else {
				graphics.drawPolyline(polyX, polyY, points);
			}
		}
	}

	public void draw(ViewTraits traits, Drawer2D drawer, Transformation2D trafo,
					 DxfLAYER defaultLayer, short defaultColor)
	{
		DxfLAYER layer = getCorrectLayer(defaultLayer);
		if (!traits.getLayerVisibility(layer)) {
			return;
		}
		short usedColor = calcColor(defaultColor, defaultLayer);

		drawer.drawPolyline(line, nrPoints,
							trafo, traits.getColor(usedColor, layer),
							isClosed ? PolylineDrawType.DRAW_CLOSED : PolylineDrawType.DRAW_OPEN);
	}

	private void draw(Drawer2D drawer, Transformation2D trafo, Color color) {
		if (nrPoints > 0) {
			drawer.drawPolyline(line, nrPoints, trafo, color,
								isClosed ? PolylineDrawType.DRAW_CLOSED : PolylineDrawType.DRAW_OPEN);
		}
	}

	protected void draw(Drawer2D drawer,
						Transformation2D entTrafo, Transformation2D trafo,
						Color color, LineStyle lsl)
	{
		// Points are transformed into target space first, so the line style's dash lengths are
		// measured in that space. The results are then drawn with entTrafo.
		if (trafo == null) {
			trafo = new Matrix3X2();
		}
		// Fewer than two points have no length to pattern and are drawn without a line style.
		if (nrPoints > 1) {
			Point2D[] temp = new Point2D[nrPoints];
			double totalLen = 0.0d;
			temp[0] = trafo.mult(line[0]);
			for (int i = 1; i < nrPoints; i++) {
				temp[i] = trafo.mult(line[i]);
				totalLen += temp[i].minus(temp[i - 1]).length();
			}
			if (isClosed) {
				// A closed polyline adds the closing edge to the length the pattern is laid out
				// over.
				totalLen += temp[0].minus(temp[nrPoints - 1]).length();
			}
			SegmentWalker walker = lsl.lineSegments(totalLen, isClosed);
			// A null walker means a continuous line style, so the polyline is drawn solid.
			if (walker == null) {
				drawer.drawPolyline(temp, nrPoints,
									entTrafo, color,
									isClosed ? PolylineDrawType.DRAW_CLOSED : PolylineDrawType.DRAW_OPEN);
			} else {
				Point2D startPos = temp[0];
				double segLen;
				int lastPoint = 1;
				// A dash holds its start, every vertex it passes, and its end point. For open
				// lines this fits nrPoints+1 slots. When full, the last slot is overwritten.
				Point2D[] out = new Point2D[nrPoints + 1];
				int outPos = 0;
				while (walker.hasMoreSegments()) {
					segLen = walker.nextSegment();
					// A non-negative length is a dash to draw; a negative length is a gap to skip.
					if (segLen >= 0.0d) {
						// negative segLen indicate space
						double remain = temp[lastPoint].minus(startPos).length();
						out[0] = startPos;
						outPos = 1;
						// Whole edges are consumed while the dash reaches past the next vertex. At
						// the end of an open line the dash stops there.
						while (remain < segLen) {
							// we are behind the next node!
							segLen -= remain;
							out[outPos++] = startPos = temp[lastPoint++];
							if (lastPoint == nrPoints) {
								// wrap around, end reached
								if (isClosed) {
									// next line segment from beginning
									lastPoint = 0;
								} else {
									// end reached
									segLen = 0.0d;
									break;
								}
							}
							remain = temp[lastPoint].minus(startPos).length();
						}
						// now draw the shortened node if needed:
						if (segLen > 0.0d) {
							Vector2D delta = temp[lastPoint].minus(startPos);
							// The end point lands inside the current edge. For example, remain 10
							// and segLen 4 place it 40% along the edge.
							delta.scale(segLen / remain);
							startPos = startPos.plus(delta);
							if (outPos < out.length) {
								out[outPos++] = startPos;
							} else {
								out[outPos - 1] = startPos;
							}
						}
						// finally draw!
						drawer.drawPolyline(out, outPos, entTrafo, color,
											PolylineDrawType.DRAW_OPEN);
					} else {
						// negative segment length
						segLen = -segLen;
						double remain = temp[lastPoint].minus(startPos).length();
						while (remain < segLen) {
							segLen -= remain;
							startPos = temp[lastPoint++];
							if (lastPoint == nrPoints) {
								// wrap around, end reached
								if (isClosed) {
									// next line segment from beginning
									lastPoint = 0;
								} else {
									// end reached
									segLen = 0.0d;
									break;
								}
							}
							remain = temp[lastPoint].minus(startPos).length();
						}
						// now continue the next segment:
						if (segLen > 0.0d) {
							Vector2D delta = temp[lastPoint].minus(startPos);
							delta.scale(segLen / remain);
							// A gap only moves the start position forward; nothing is drawn.
							startPos.add(delta);
						}
					}
				}
			}
		} else {
			// With fewer than two points, the combined transformation is applied by the drawer.
			drawer.drawPolyline(line, nrPoints,
								entTrafo.mult(trafo), color, PolylineDrawType.DRAW_OPEN);
		}
	}

	public void draw(ViewTraits traits, Drawer2D drawer, Transformation2D trafo,
					 DxfLAYER defaultLayer, short defaultColor,
					 int part, int partSize)
	{
		// Only part 0 draws anything, and it draws the whole polyline; partSize is ignored.
		if (part == 0) {
			// only draw when part is 0
			DxfLAYER layer = getCorrectLayer(defaultLayer);
			if (!traits.getLayerVisibility(layer)) {
				return;
			}
			short usedColor = calcColor(defaultColor, defaultLayer);
			draw(drawer, trafo, traits.getColor(usedColor, layer));
		}
	}

	/**
	 * Add a point.
	 * @param point the 2D point to add
	 * @return true if the point was added, false if it coincides with the last point
	 */
	public boolean addPoint(Point2D point) {
		return addPoint(point.x, point.y);
	}

	/**
	 * Add a point.
	 * @param point the 3D point to add
	 * @return true if the point was added, false if it coincides with the last point
	 */
	public boolean addPoint(Point3D point) {
		return addPoint(point.x, point.y);
	}

	/**
	 * Add a point.
	 * @param x the x-coordinate of the point to add
	 * @param y the y-coordinate of the point to add
	 * @return true if the point was added, false if it coincides with the last point
	 */
	public boolean addPoint(double x, double y) {
		if (line == null) {
			line = new Point2D[2];	// default construction
		} else {
			// check if last is same
			if (nrPoints > 0 && line[nrPoints - 1].x == x && line[nrPoints - 1].y == y) {
				// yepp, same point again
				return false;
			}
			// check if extension needed
			if (nrPoints == line.length) {
				// When the array is full, capacity doubles, for example 2, 4, 8.
				Point2D[] tmp = new Point2D[2 * line.length];
				System.arraycopy(line, 0, tmp, 0, line.length);
				line = tmp;
			}
		}
		line[nrPoints++] = new Point2D(x, y);

		return true;
	}

	/**
	 * Close the Polyline
	 */
	public void close() {
		// Closing an empty polyline has no effect.
		if (nrPoints > 0) {
			isClosed = true;
		}
	}

	public int calcBounds(LayerVisibilityInitiate lvi, Bounds bnd,
						  Transformation2D trafo, DxfLAYER defaultLayer, boolean checkLayer) {
		// Layer visibility is checked only when checkLayer is true.
		if (checkLayer) {
			if (!isVisible(lvi, defaultLayer)) {
				return 0;
			}
		}
		if (trafo == null) {
			for (int i = 0; i < nrPoints; i++) {
				bnd.add(line[i]);
			}
		} else {
			for (int i = 0; i < nrPoints; i++) {
				bnd.add(trafo.mult(line[i]));
			}
		}
		// Returns the segment count. Four points give 3 segments when open and 4 when closed; 0 or
		// 1 point returns the point count.
		return nrPoints > 1 ? nrPoints - (isClosed ? 0 : 1) : nrPoints;
	}

	public void transformBy(Transformation2D trafo) {
		for (int i = 0; i < nrPoints; i++) {
			// Points are transformed in place.
			trafo.transform(line[i]);
		}
	}
}
