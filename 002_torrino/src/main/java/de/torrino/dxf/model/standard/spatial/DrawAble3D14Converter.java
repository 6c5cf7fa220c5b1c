/*
 * Adds the R13/R14 entity types to the inherited wireframe conversion. Lightweight polylines,
 * ellipses and splines become prototype lines for the inherited addProtoLine. Hatches give their
 * flattened boundary outlines and leaders their vertex path. MTEXT and VIEWPORT give nothing. Each
 * result goes through the inherited add, which applies thickness, layer, color and minimal size
 * before storing it in the DrawSet3D passed as context.
 */
package de.torrino.dxf.model.standard.spatial;

import de.torrino.dxf.file.Dxf14Converter;
import de.torrino.dxf.file.DxfELLIPSE;
import de.torrino.dxf.file.DxfEntity;
import de.torrino.dxf.file.DxfFile;
import de.torrino.dxf.file.DxfHATCH;
import de.torrino.dxf.file.DxfLEADER;
import de.torrino.dxf.file.DxfLWPOLYLINE;
import de.torrino.dxf.file.DxfMTEXT;
import de.torrino.dxf.file.DxfSPLINE;
import de.torrino.dxf.file.DxfVIEWPORT;
import de.torrino.trafo.Point3D;

import java.awt.Shape;
import java.awt.geom.PathIterator;
import java.util.ArrayList;
import java.util.List;

/**
 * 3D converter that also knows the R13/R14 entity types; the 3D twin of DrawAble2D14Converter.
 */
public class DrawAble3D14Converter extends DrawAble3DConverter implements Dxf14Converter
{
	public DrawAble3D14Converter() {
	}

	/**
	 * Lets the entity call back the convert method of its type, the R14 types included.
	 */
	protected void convertEntity(final DxfEntity entity, final DxfFile file, final Object context) {
		// Here this has the R14 converter's type, so the entity can pick an overload that reaches
		// the R14 methods, also for entities inside blocks.
		entity.convert(this, file, context);
	}

	public void convert(final DxfLWPOLYLINE lwpolyline, final DxfFile file, final Object context) {
		addProtoLine(lwpolyline.toProtoLine(DEFAULT_CIRCLE_SEGMENTS), lwpolyline, file, context);
	}

	public void convert(final DxfELLIPSE ellipse, final DxfFile file, final Object context) {
		addProtoLine(ellipse.toProtoLine(DEFAULT_CIRCLE_SEGMENTS), ellipse, file, context);
	}

	public void convert(final DxfSPLINE spline, final DxfFile file, final Object context) {
		addProtoLine(spline.toProtoLine(), spline, file, context);
	}

	public void convert(final DxfMTEXT mtext, final DxfFile file, final Object context) {
	}

	/**
	 * The boundary, with its curves flattened.
	 */
	public void convert(final DxfHATCH hatch, final DxfFile file, final Object context) {
		final Shape boundary = hatch.getBoundaryShape();
		if (boundary == null || isExcludedFromConversion(hatch)) {
			return;
		}
		final List points = new ArrayList();
		final double[] coords = new double[6];
		// Flatness 0.01 turns curves into line segments.
		for (PathIterator it = boundary.getPathIterator(null, 0.01); !it.isDone(); it.next()) {
			final int type = it.currentSegment(coords);
			// Any segment other than LINETO ends the current run; a run of two or more points is
			// emitted, closed only on CLOSE. Example: MOVETO a, LINETO b, LINETO c, CLOSE gives
			// the closed a-b-c.
			if (type != PathIterator.SEG_LINETO && points.size() > 1) {
				add(new Lines3D((Point3D[]) points.toArray(new Point3D[points.size()]), type == PathIterator.SEG_CLOSE), hatch, true, context);
			}
			if (type != PathIterator.SEG_LINETO) {
				points.clear();
			}
			// CLOSE carries no point, so the list stays empty until the next MOVETO.
			if (type != PathIterator.SEG_CLOSE) {
				points.add(new Point3D(coords[0], coords[1], 0));
			}
		}
		// A last run that no MOVETO or CLOSE ended is emitted open.
		if (points.size() > 1) {
			add(new Lines3D((Point3D[]) points.toArray(new Point3D[points.size()]), false), hatch, true, context);
		}
	}

	public void convert(final DxfLEADER leader, final DxfFile file, final Object context) {
		// Leader vertices are used as given, without the entity transformation.
		if (!isExcludedFromConversion(leader) && leader.getVertices().length > 1) {
			add(new Lines3D(leader.getVertices(), false), leader, false, context);
		}
	}

	/**
	 * Viewports have no wireframe.
	 */
	public void convert(final DxfVIEWPORT viewport, final DxfFile file, final Object context) {
	}
}
