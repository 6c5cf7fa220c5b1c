package de.torrino.dxf.model.standard.flat;

import de.torrino.dxf.file.Dxf14Converter;
import de.torrino.dxf.file.DxfBLOCK;
import de.torrino.dxf.file.DxfELLIPSE;
import de.torrino.dxf.file.DxfEntities;
import de.torrino.dxf.file.DxfEntity;
import de.torrino.dxf.file.DxfEntitySet;
import de.torrino.dxf.file.DxfFile;
import de.torrino.dxf.file.DxfHATCH;
import de.torrino.dxf.file.DxfLAYER;
import de.torrino.dxf.file.DxfLEADER;
import de.torrino.dxf.file.DxfLWPOLYLINE;
import de.torrino.dxf.file.DxfMTEXT;
import de.torrino.dxf.file.DxfSPLINE;
import de.torrino.dxf.file.DxfVIEWPORT;
import de.torrino.dxf.file.ExtendedDimStyleSettings;
import de.torrino.dxf.file.LineStyle;
import de.torrino.dxf.file.ProtoLine;
import de.torrino.geom.BoundingBox;
import de.torrino.trafo.Matrix3X2;
import de.torrino.trafo.Point3D;
import de.torrino.trafo.Transformation2D;
import de.torrino.trafo.Transformation3D;
import de.torrino.trafo.Vector3D;

import java.awt.Shape;
import java.util.Collection;

/**
 * Converts DXF entities into a 2D drawable tree, building separate model space and paper space
 * roots. Each entity converter adds its result to the ICollector passed as context.
 */
public class DrawAble2D14Converter
    extends DrawAble2DConverter
    implements Dxf14Converter
{

    public void convert(DxfFile file)
    {
        DxfEntities entities = file.getEntities();
        double minSize = 0.0d;
        DxfLAYER defaultLayer = file.getLayer("0");
        int nrTotal = entities.getNrOfEntities();
        int nrDone = 0;

        /**
         * We setup the both top level nodes and fill them.
         */
        int nrOfObjects = entities.getNrOfModelSpaceEntities();
        // A tree is only created for a space that has entities. A null tree skips the compile step
        // below.
        modelSpaceTree
            = nrOfObjects > 0 ? new DrawSet2D(nrOfObjects) : null;
        nrOfObjects = entities.getNrOfPaperSpaceEntities();
        paperSpaceTree
            = nrOfObjects > 0 ? new DrawSet2D(nrOfObjects) : null;

        BlockLinestyleTransformationMapping2D lsl = new BlockLinestyleTransformationMapping2D();

        for (DxfEntity entity : (Collection<DxfEntity>) entities.getModelSpaceEntitySet().getEntities()) {
            // nrDone keeps counting across both spaces, so progress runs from 0 to nrTotal over
            // model space followed by paper space.
            file.showProgress(nrDone, nrTotal);
            entity.convert(this, file, new Collector(modelSpaceTree, defaultLayer, false));
            nrDone++;
        }
        if (modelSpaceTree != null) {
            // With a positive minimal size, the compile overload that takes a size threshold is
            // used; otherwise the plain compile overload is used.
            if ((minSize = getMinimalSize()) > 0.0d) {
                modelSpaceTree = (DrawSet2D) modelSpaceTree
                    .compile(Transformation2D.IDENTITY,
                                 new LineStyle(file.getLtype("CONTINUOUS"), 1.0d),
                                 lsl, minSize);
            } else {
                modelSpaceTree = (DrawSet2D) modelSpaceTree
                    .compile(Transformation2D.IDENTITY,
                                 new LineStyle(file.getLtype("CONTINUOUS"), 1.0d),
                                 lsl);
            }
        }

        for (DxfEntity entity : (Collection<DxfEntity>) entities.getPaperSpaceEntitySet().getEntities()) {
            file.showProgress(nrDone, nrTotal);
            entity.convert(this, file, new Collector(paperSpaceTree, defaultLayer, false));
            nrDone++;
        }
        if (paperSpaceTree != null) {
            if ((minSize = getMinimalSize()) > 0.0d) {
                paperSpaceTree = (DrawSet2D) paperSpaceTree
                    .compile(Transformation2D.IDENTITY,
                                 new LineStyle(file.getLtype("CONTINUOUS"), 1.0d),
                                 lsl, minSize);
            } else {
                paperSpaceTree = (DrawSet2D) paperSpaceTree
                    .compile(Transformation2D.IDENTITY,
                                 new LineStyle(file.getLtype("CONTINUOUS"), 1.0d),
                                 lsl);
            }
        }
        // Reports completion once both spaces are converted and compiled.
        file.showProgress(1.0d);
    }

    /**
     * Extend to exclude 'invisible' objects.
     * See DXF Reference for Attribute 60.
     * @param entity the object to test
     * @param context the calling context
     * @return true if exclusion criteria are met
     */
    protected boolean isExcludedFromConversion(DxfEntity entity, Object context)
    {
        // Entities flagged invisible are dropped here, in addition to the base class's type
        // exclusions.
        return super.isExcludedFromConversion(entity, context) || entity.isInvisible();
    }

    /**
     * Converts the lightweight polyline and adds the result to the collector.
     *
     * @param lwpolyline the polyline to convert
     * @param file       the DxfFile
     * @param context    collects the Elements converted from the entities
     * @see Collector
     */
    public void convert(DxfLWPOLYLINE lwpolyline, DxfFile file, Object context)
    {
        if (isExcludedFromConversion(lwpolyline, context)) {
            return;
        }
        ICollector collector = (ICollector) context;

        // In the DXF LWPOLYLINE flags, bit 1 marks a closed polyline and bit 128 marks linetype
        // generation.
        boolean isClosed = (lwpolyline.getType() & 1) != 0;
        boolean isPlineGen = (lwpolyline.getType() & 0x80) != 0;

        AbstractDrawAble2D conv = convertPolyline(lwpolyline.getVertices(),
                                                     lwpolyline, isClosed, isPlineGen, file,
                                                     collector.isInserted());
        setEntityInfo(conv, lwpolyline, file);
        collector.addDrawable(conv);
    }

    /**
     * Converts the ellipse by calling {@link DxfELLIPSE#toProtoLine(int)} with
     * the constant {@link #CIRCLE_SEGMENTS} and feeding the result to {@link #createDrawAbleFromProtoLine}.
     *
     * @param el      the ellipse to convert
     * @param file    the DxfFile
     * @param context converts the Elements converted from the entities
     * @see Collector
     */
    public void convert(DxfELLIPSE el, DxfFile file, Object context)
    {
        if (isExcludedFromConversion(el, context)) {
            return;
        }
        ICollector collector = (ICollector) context;
        AbstractDrawAble2D conv = createDrawAbleFromProtoLine(el.toProtoLine(CIRCLE_SEGMENTS),
                                                                      el, file, collector.isInserted());
        setEntityInfo(conv, el, file);
        collector.addDrawable(conv);
    }

    /**
     * Call {@link DxfSPLINE#toProtoLine()} and convert the resulting proto line
     * into a drawable.
     *
     * @param spline  the spline to convert
     * @param file    the DxfFile
     * @param context converts the Elements converted from the entities
     * @see Collector
     */
    public void convert(DxfSPLINE spline, DxfFile file, Object context)
    {
        if (isExcludedFromConversion(spline, context)) {
            return;
        }
        ICollector collector = (ICollector) context;
        // A spline without a proto line produces no drawable.
        ProtoLine pl = spline.toProtoLine();
        if (pl != null) {
            AbstractDrawAble2D proto = createDrawAbleFromProtoLine(pl, spline, file, collector.isInserted());
            setEntityInfo(proto, spline, file);
            collector.addDrawable(finalConv(proto, spline, false));
        }
    }

    /**
     * Converts the mtext into an element.
     *
     * @param mtext   the mtext to convert
     * @param file    the DxfFile
     * @param context converts the Elements converted from the entities
     * @see Collector
     */
    public void convert(DxfMTEXT mtext, DxfFile file, Object context)
    {
        if (isExcludedFromConversion(mtext, context)) {
            return;
        }
        // let the converter convert the text
        convertText(mtext, mtext, file, context);
    }

    /**
     * Converts the Hatch. If the Hatch is solid, its boundary shape is filled,
     * otherwise its hatch lines are drawn.
     *
     * @param hatch   the Hatch to convert
     * @param file    the DxfFile
     * @param context converts the Elements converted from the entities
     * @see Collector
     */
    public void convert(DxfHATCH hatch, DxfFile file, Object context)
    {
        if (isExcludedFromConversion(hatch, context)) {
            return;
        }
        DrawShape2D shape = null;
        // A solid hatch fills its boundary shape. Other hatches draw their hatch lines, and if
        // there are none, nothing is added.
        if (hatch.isSolidFill()) {
            Shape s = hatch.getBoundaryShape();
            shape = new DrawShape2D(s, true);
        } else {
            Shape s = hatch.getHatchLines();
            if (s != null) {
                shape = new DrawShape2D(s, false);
            }
        }
        if (shape != null) {
            setEntityInfo(shape, hatch, file);
            ICollector collector = (ICollector) context;
            collector.addDrawable(finalConv(shape, hatch, true));
        }
    }

    /**
     * Converts the leader path and its arrow head.
     *
     * @param leader  the leader to convert
     * @param file    the DxfFile
     * @param context converts the Elements converted from the entities
     * @see Collector
     */
    public void convert(DxfLEADER leader, DxfFile file, Object context)
    {
        if (isExcludedFromConversion(leader, context)) {
            return;
        }
        ICollector collector = (ICollector) context;
        Point3D[] vertices = leader.getVertices();
        // A leader without vertices adds nothing. A leader with a spline path is not handled
        // below, so it adds nothing either.
        if (vertices.length > 0) {
            ExtendedDimStyleSettings dss = leader.getDimStyleSettings(file);

            // produce a linear path
            if (!leader.isSplinePath()) {
                // One extra slot is reserved for the hook line end point.
                DrawLines2D path = new DrawLines2D(vertices.length + (leader.hasHookline() ? 1 : 0));

                Point3D lastP = null;
                for (int i = 0; i < vertices.length; i++) {
                    path.addPoint(lastP = vertices[i]);
                }
                if (leader.hasHookline() && lastP != null) {
                    // the annotation entity may be missing or of another type
                    try {
                        // The annotation handle may refer to an object that is not a DxfEntity.
                        // The resulting ClassCastException is caught below, and the hook line
                        // point is then not added.
                        DxfEntity annotation = (DxfEntity) file.getHandledObject(leader.getAnnotationHandle());
                        if (annotation != null) {
                            Vector3D hlineDir = leader.getHorizontalDirection();
                            // hlineDir must have unit length so the projections below give true
                            // distances.
                            hlineDir.normalize();
                            BoundingBox bbox = annotation.getBoundingBox(file);
                            if (bbox.isValid()) {
                                boolean isVertical = (dss.getShortValue("DIMTAD") != 0);
                                double dimtvp = dss.getDoubleValue("DIMTVP");
                                // The hook line is treated as almost vertical only when DIMTAD is
                                // 0 and DIMTVP lies within -0.7 to 0.7.
                                boolean isAlmostVertical = (!isVertical && dimtvp >= -0.7d && dimtvp <= 0.7d);
                                if (isAlmostVertical) {
                                    // The sign of the projection tells which side of the
                                    // annotation's center the last vertex lies on. That side picks
                                    // the box corner the hook line runs to.
                                    if (lastP.minus(bbox.getSphereCenter()).mult(hlineDir) > 0.0d) {
                                        Vector3D d = bbox.getMaximalCorner().minus(lastP);
                                        // The corner offset is projected onto the horizontal
                                        // direction, so the hook ends level with the last vertex.
                                        // For example, direction (1,0,0), last point (10,5,0) and
                                        // corner (14,8,0) give d=(4,3,0), projection 4, and a new
                                        // point (14,5,0).
                                        lastP = lastP.plus(hlineDir.mult(hlineDir.mult(d)));
                                    } else {
                                        Vector3D d = bbox.getMinimalCorner().minus(lastP);
                                        lastP = lastP.plus(hlineDir.mult(hlineDir.mult(d)));
                                    }
                                } else {
                                    if (!leader.isHooklineDirHorizontal()) {
                                        Vector3D d = bbox.getMaximalCorner().minus(lastP);
                                        lastP = lastP.plus(hlineDir.mult(hlineDir.mult(d)));
                                    } else {
                                        Vector3D d = bbox.getMinimalCorner().minus(lastP);
                                        lastP = lastP.plus(hlineDir.mult(hlineDir.mult(d)));
                                    }
                                }
                                path.addPoint(lastP);
                            }
                        }
                    } catch (ClassCastException ex) {
                        // ignore, may happen though
                    }
                }

                setEntityInfo(path, leader, file);
                collector.addDrawable(finalConv(path, leader, false));

                // An arrow head needs at least two vertices.
                if (leader.hasArrowHead() && vertices.length >= 2) {
                    DxfBLOCK b = dss.getArrowHeadBlock(file);
                    // use the standard arrow head unless a block is defined
                    if (b == null) {
                        Shape s = leader.getStandardArrowHead(dss);
                        Transformation3D t = leader.getArrowHeadTransformation();
                        if (s != null && t != null) {
                            DrawShape2D arrowHead = new DrawShape2D(s, true);
                            Matrix3X2 trafo2D = new Matrix3X2(t);
                            arrowHead.transformBy(trafo2D);
                            setEntityInfo(arrowHead, leader, file);
                            collector.addDrawable(finalConv(arrowHead, leader, false));
                        }
                    } else {
                        // The block is converted into its own set with capacity 1, placed by the
                        // arrow head transformation. The nested collector keeps the leader's
                        // insertion layer and inserted flag.
                        DrawSet2D arrowHead = new DrawSet2D(
                                new Matrix3X2(leader.getArrowHeadTransformation(dss)), 1);
                        b.convert(this, file, new Collector(arrowHead, collector.getInsertionLayer(),
                                                               collector.isInserted()));
                        setEntityInfo(arrowHead, leader, file);
                        collector.addDrawable(finalConv(arrowHead, leader, false));
                    }
                }
            }
        }
    }

    /**
     * Placeholder for Paperspace Viewports. Does nothing for the moment.
     */
    public void convert(DxfVIEWPORT viewport, DxfFile file, Object context)
    {
        // Viewports never produce a drawable.
        if (isExcludedFromConversion(viewport, context)) {
            return;
        }
    }

    public void convert(DxfEntitySet set, DxfFile file, Object context)
    {
        // Nested entities go into a sub-set sized to the entity count. The sub-set inherits the
        // caller's insertion layer and inserted flag and is added as a single drawable.
        DrawSet2D sub = new DrawSet2D(set.getNrOfEntities());
        Collector nestedContext = new Collector(sub,
            ((ICollector) context).getInsertionLayer(),
            ((ICollector) context).isInserted());
        for (DxfEntity entity : (Collection<DxfEntity>) set.getEntities()) {
            entity.convert(this, file, nestedContext);
        }
        ((ICollector) context).addDrawable(sub);
    }
}
