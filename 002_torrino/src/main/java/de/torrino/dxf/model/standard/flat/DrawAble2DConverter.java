package de.torrino.dxf.model.standard.flat;

import de.torrino.dxf.file.Dxf14Converter;
import de.torrino.dxf.file.Dxf3DFACE;
import de.torrino.dxf.file.DxfARC;
import de.torrino.dxf.file.DxfATTDEF;
import de.torrino.dxf.file.DxfATTRIB;
import de.torrino.dxf.file.DxfBLOCK;
import de.torrino.dxf.file.DxfCIRCLE;
import de.torrino.dxf.file.DxfConverter;
import de.torrino.dxf.file.DxfDIMENSION;
import de.torrino.dxf.file.DxfEntity;
import de.torrino.dxf.file.DxfEntitySet;
import de.torrino.dxf.file.DxfFile;
import de.torrino.dxf.file.DxfEntities;
import de.torrino.dxf.file.DxfINSERT;
import de.torrino.dxf.file.DxfLAYER;
import de.torrino.dxf.file.DxfLINE;
import de.torrino.dxf.file.DxfLTYPE;
import de.torrino.dxf.file.DxfMTEXT;
import de.torrino.dxf.file.DxfPOINT;
import de.torrino.dxf.file.DxfPOLYLINE;
import de.torrino.dxf.file.DxfSOLID;
import de.torrino.dxf.file.DxfTEXT;
import de.torrino.dxf.file.DxfTRACE;
import de.torrino.dxf.file.DxfVERTEX;
import de.torrino.dxf.file.LineStyle;
import de.torrino.dxf.file.ProtoLine;
import de.torrino.dxf.file.ProtoText;
import de.torrino.trafo.Matrix3X2;
import de.torrino.trafo.Point3D;
import de.torrino.trafo.Transformation2D;
import de.torrino.trafo.Transformation3D;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Converts the R12 entities (LINE, ARC, CIRCLE, POLYLINE, INSERT/BLOCK, TEXT/ATTRIB, SOLID/TRACE,
 * 3DFACE, POINT, DIMENSION) into a tree of 2D drawables under one DrawSet2D per space.
 */
public class DrawAble2DConverter implements DxfConverter
{
    protected DrawSet2D modelSpaceTree;

    protected DrawSet2D paperSpaceTree;

    /** Segments of a full circle when arcs are turned into lines. */
    public static final int CIRCLE_SEGMENTS = DxfConverter.DEFAULT_CIRCLE_SEGMENTS;

    /** The entity types not to convert. */
    private final Set excludedTypes = new HashSet();

    /** Diagonal length below which a converted object is dropped; 0 keeps all. */
    private double minimalSize;

    /** Whether line types are drawn dashed. */
    private boolean supportingLineStyle = true;

    /** Finds the fonts of the texts. */
    private final FontFinder2D fontFinder = new DefaultFontFinder2D();

    /** The converted blocks by name; all inserts of a block share its BlockDrawSet2D. */
    private final Map blockSets = new HashMap();

    public DrawAble2DConverter() {
    }

    /** Converts all entities of <code>f</code>; {@link #getModel()} then gives the result. */
    public void convert(DxfFile f) {
        DxfEntities entities = f.getEntities();
        // Blocks of a previously converted file must not be reused under the same name.
        blockSets.clear();
        // One cache serves both spaces, so block and line style mappings are shared between them.
        BlockLinestyleTransformationMapping2D cache = new BlockLinestyleTransformationMapping2D();
        modelSpaceTree = convertSpace(entities.getModelSpaceEntitySet(), f, cache);
        paperSpaceTree = convertSpace(entities.getPaperSpaceEntitySet(), f, cache);
    }

    /** Converts the entities of one space into a compiled tree, <code>null</code> if there are none. */
    private DrawSet2D convertSpace(DxfEntitySet entities, DxfFile f, BlockLinestyleTransformationMapping2D cache) {
        // An empty space gives null, so getModel() returns null for a drawing without model space
        // entities.
        if (entities.getNrOfEntities() == 0)
            return null;
        DrawSet2D tree = new DrawSet2D(entities.getNrOfEntities());
        // Top-level entities are not part of an insert, and layer "0" stands for itself here.
        convertEntities(entities, f, new Collector(tree, f.getLayer("0"), false));
        LineStyle continuous = new LineStyle(f.getLtype("CONTINUOUS"), 1.0);
        // The size filter is applied only with a positive minimal size.
        return (DrawSet2D)(minimalSize > 0.0
                           ? tree.compile(Transformation2D.IDENTITY, continuous, cache, minimalSize)
                           : tree.compile(Transformation2D.IDENTITY, continuous, cache));
    }

    /** Converts each entity of <code>entities</code>, the R14 ones as well if this converter knows them. */
    private void convertEntities(DxfEntitySet entities, DxfFile f, Object context) {
        for (Iterator it = entities.getEntities().iterator(); it.hasNext(); ) {
            DxfEntity entity = (DxfEntity)it.next();
            // The cast picks the Dxf14Converter overload of entity.convert at compile time, so
            // R13/R14 entities reach their own convert methods. Without it they would get the R12
            // dispatch.
            if (this instanceof Dxf14Converter)
                entity.convert((Dxf14Converter)this, f, context);
            else
                entity.convert(this, f, context);
        }
    }

    /** Returns the converted model space, or <code>null</code> if it has no entities. */
    public DrawSet2D getModel() {
        return modelSpaceTree;
    }

    /** Sets whether entities of <code>type</code> are converted. */
    public void setConvertedType(DxfConverter.EntityTypeEnum type, boolean convert) {
        if (convert)
            excludedTypes.remove(type);
        else
            excludedTypes.add(type);
    }

    public void setMinimalSize(double size) {
        minimalSize = size;
    }

    public double getMinimalSize() {
        return minimalSize;
    }

    public void setSupportingLineStyle(boolean support) {
        supportingLineStyle = support;
    }

    /** Tells whether <code>e</code> is of a type that is not to be converted. */
    protected boolean isExcludedFromConversion(DxfEntity e, Object context) {
        return excludedTypes.contains(e.getEntityTypeEnum());
    }

    /**
     * Converts the vertices of a (lightweight) polyline, with its arcs and widths, in the object
     * coordinate system of <code>e</code>.
     * @param closed   whether the last vertex joins the first
     * @param plineGen whether the line type runs on over the vertices instead of starting anew at each
     * @param inserted whether the polyline belongs to a block
     * @return the drawable, <code>null</code> without vertices
     */
    protected AbstractDrawAble2D convertPolyline(DxfVERTEX[] vertices, DxfEntity e, boolean closed, boolean plineGen, DxfFile f, boolean inserted) {
        if (vertices.length == 0)
            return null;
        ProtoLine pl = new ProtoLine(vertices, closed, CIRCLE_SEGMENTS);
        // The line type restarts at each vertex unless the plineGen flag is set. The drawable is
        // already mapped out of the object coordinate system here, so callers must not pass it
        // through finalConv again.
        return finalConv(createDrawAbleFromProtoLine(pl, e, f, inserted, !plineGen), e, false);
    }

    /** Creates the drawable of a line prototype of <code>e</code>, in the coordinates of <code>pl</code>. */
    protected AbstractDrawAble2D createDrawAbleFromProtoLine(ProtoLine pl, DxfEntity e, DxfFile f, boolean inserted) {
        return createDrawAbleFromProtoLine(pl, e, f, inserted, false);
    }

    /**
     * Creates the drawable of a line prototype. With line styles it is a DynamicDrawLines2D, which
     * cuts the dashes when the tree is compiled; its own line type is <code>null</code> when it
     * comes from the insert (BYBLOCK, or BYLAYER on layer "0" of a block).
     * @param segmentWise whether the line type starts anew at each vertex
     */
    private AbstractDrawAble2D createDrawAbleFromProtoLine(ProtoLine pl, DxfEntity e, DxfFile f, boolean inserted, boolean segmentWise) {
        if (pl == null)
            return null;
        if (supportingLineStyle) {
            DxfLTYPE ltype = e.getDeterminedLineType(f);
            // Outside a block a BYLAYER line type the entity could not resolve is looked up on its
            // layer directly. Inside a block it is left to the insert.
            if (ltype == null && !inserted && "BYLAYER".equalsIgnoreCase(e.getLtypeName())) {
                DxfLAYER layer = e.getLayer();
                ltype = layer != null ? f.getLtype(layer.getLineTypeName()) : null;
            }
            // A null style is kept only inside a block, where the inserting entity supplies the
            // line type when the tree is compiled.
            LineStyle style = ltype != null || !inserted ? new LineStyle(ltype, 1.0) : null;
            // The dash scale is the entity's scale times the header's LTSCALE, e.g. 0.5 * 2.0 =
            // 1.0.
            return new DynamicDrawLines2D(pl, style, e.getLtScale() * f.getHeader().getLTSCALE(), segmentWise);
        }
        // Without line styles the prototype is fitted with no style, so the lines come out solid.
        pl.fitLineStyle(null);
        return pl.hasWidth() ? (AbstractDrawAble2D)new StaticWideDrawLines2D(pl) : new StaticDrawLines2D(pl);
    }

    /** Gives <code>d</code> the layer, color and line type name of <code>e</code>. */
    protected void setEntityInfo(AbstractDrawAble2D d, DxfEntity e, DxfFile f) {
        if (d != null) {
            d.setLayer(e.getLayer());
            d.setColorIndex(e.getColor());
            d.setLineStyleName(e.getLtypeName());
        }
    }

    /**
     * Finishes a converted drawable of <code>e</code> and returns it: <code>d</code> is mapped
     * from the entity's own coordinates by its basic insertion transformation (the object
     * coordinate system, the identity for entities in world coordinates).
     * @param filled whether <code>d</code> is an area
     */
    protected AbstractDrawAble2D finalConv(AbstractDrawAble2D d, DxfEntity e, boolean filled) {
        Transformation3D t = e.getBasicInsertionTransformation();
        // Skipping the identity spares a pass over all points of entities that are already in
        // world coordinates.
        if (d != null && !Transformation3D.IDENTITY.equals(t))
            d.transformBy(new Matrix3X2(t));
        return d;
    }

    /** Converts the runs of a multiline text of <code>e</code>, placed by the entity's basic insertion transformation. */
    protected void convertText(DxfMTEXT text, DxfEntity e, DxfFile f, Object context) {
        ProtoText[] runs = text.getProtoTexts(f);
        DrawSet2D set = new DrawSet2D(runs.length);
        for (int i = 0; i < runs.length; i++)
            set.addDrawAble(new DrawText2D(runs[i], f, fontFinder, null));
        add(set, e, f, context);
    }

    /** Converts the face into the outline of its visible edges. */
    public void convert(Dxf3DFACE e, DxfFile f, Object user) {
        if (isExcludedFromConversion(e, user))
            return;
        Point3D[] corners = e.getCorners();
        short invisible = e.getInvisibleEdges();
        DrawSet2D face = new DrawSet2D(4);
        for (int i = 0; i < 4; i++) {
            // Bit i of the invisible flags hides the edge from corner i to corner i + 1. For
            // example, 5 hides edges 0-1 and 2-3 and leaves 1-2 and 3-0.
            if ((invisible & (1 << i)) == 0) {
                DrawLines2D edge = new DrawLines2D(2);
                edge.addPoint(corners[i]);
                // The modulo closes the outline: edge 3 runs back to corner 0.
                edge.addPoint(corners[(i + 1) % 4]);
                face.addDrawAble(edge);
            }
        }
        add(face, e, f, user);
    }

    public void convert(DxfARC e, DxfFile f, Object user) {
        convert((DxfCIRCLE)e, f, user);
    }

    /**
     * Converts the block's entities into a BlockDrawSet2D placed at the block's base point, once
     * per block, and adds that set to the collector.
     */
    public void convert(DxfBLOCK e, DxfFile f, Object user) {
        if (isExcludedFromConversion(e, user))
            return;
        ICollector collector = (ICollector)user;
        // Each block is converted once, and later inserts add the same set again. The first
        // conversion fixes the insertion layer its entities were collected with.
        BlockDrawSet2D block = (BlockDrawSet2D)blockSets.get(e.getBlockName());
        if (block == null) {
            Point3D base = e.getBasePoint();
            // Shifts by minus the base point, so the base point lands on the origin. For example,
            // base (10, 5) takes (12, 5) to (2, 0).
            block = new BlockDrawSet2D(e.getBlockName(), new Matrix3X2(1.0, 0.0, -base.x, 0.0, 1.0, -base.y),
                                       e.getEntities().getNrOfEntities());
            blockSets.put(e.getBlockName(), block);
            convertEntities(e.getEntities(), f, new Collector(block, collector.getInsertionLayer(), true));
        }
        // The set is added even when it already came from the cache.
        collector.addDrawable(block);
    }

    public void convert(DxfCIRCLE e, DxfFile f, Object user) {
        if (isExcludedFromConversion(e, user))
            return;
        add(createDrawAbleFromProtoLine(e.toProtoLine(CIRCLE_SEGMENTS), e, f, ((ICollector)user).isInserted()), e, f, user);
    }

    /** Converts the dimension's picture, the block it names, placed in its object coordinate system. */
    public void convert(DxfDIMENSION e, DxfFile f, Object user) {
        if (isExcludedFromConversion(e, user))
            return;
        DxfBLOCK block = e.getBlock(f);
        if (block != null) {
            DrawSet2D dimension = new DrawSet2D(1);
            // The dimension's layer stands in for layer "0" of its block, as an insert's would.
            convert(block, f, new Collector(dimension, e.getLayer(), true));
            // The one-element set lets add give the whole picture the dimension's layer, color and
            // object coordinate system.
            add(dimension, e, f, user);
        }
    }

    /**
     * Converts the insert: one set per row and column holding the block, placed by the insert's
     * transformation for it, followed by the attributes in their own places. The whole takes the
     * layer and color of the insert, which the block's entities on layer "0" and BYBLOCK get.
     */
    public void convert(DxfINSERT e, DxfFile f, Object user) {
        if (isExcludedFromConversion(e, user))
            return;
        DxfBLOCK block = e.getBlock(f);
        DxfATTRIB[] attributes = e.getAttributes();
        // Counts below 1 still give one copy, so an insert without an array draws the block once.
        int columns = Math.max(1, (int)e.getColumns());
        int rows = Math.max(1, (int)e.getRows());
        // Room for every array copy plus every attribute.
        DrawSet2D insert = new DrawSet2D(columns * rows + attributes.length);
        if (block != null) {
            for (int column = 0; column < columns; column++) {
                for (int row = 0; row < rows; row++) {
                    // Each copy gets its own placement for its column and row; the block set
                    // inside is shared.
                    DrawSet2D copy = new DrawSet2D(new Matrix3X2(e.getInsertionTransformation(column, row)), 1);
                    convert(block, f, new Collector(copy, e.getLayer(), true));
                    insert.addDrawAble(copy);
                }
            }
        }
        // Attributes go into the insert after the copies, outside any per-copy placement, so each
        // is drawn once.
        Collector attributeCollector = new Collector(insert, e.getLayer(), ((ICollector)user).isInserted());
        for (int i = 0; i < attributes.length; i++)
            attributes[i].convert(this, f, attributeCollector);
        // Set last, after all children are in, so the whole insert carries its layer and color.
        setEntityInfo(insert, e, f);
        ((ICollector)user).addDrawable(insert);
    }

    public void convert(DxfLINE e, DxfFile f, Object user) {
        if (isExcludedFromConversion(e, user))
            return;
        ProtoLine pl = new ProtoLine();
        pl.addVertex(e.getStart());
        pl.addVertex(e.getEnd());
        add(createDrawAbleFromProtoLine(pl, e, f, ((ICollector)user).isInserted()), e, f, user);
    }

    /** Converts the point into a dot. */
    public void convert(DxfPOINT e, DxfFile f, Object user) {
        if (isExcludedFromConversion(e, user))
            return;
        DrawLines2D point = new DrawLines2D(1);
        point.addPoint(e.getPosition());
        add(point, e, f, user);
    }

    /**
     * Converts a 2D or 3D polyline with {@link #convertPolyline}; of a polygon mesh its rows and
     * columns, of a polyface mesh the visible edges of its faces.
     */
    public void convert(DxfPOLYLINE e, DxfFile f, Object user) {
        if (isExcludedFromConversion(e, user))
            return;
        DxfVERTEX[] vertices = e.getVertices();
        if (e.isPolygonMesh()) {
            int m = e.getMeshM();
            int n = e.getMeshN();
            DrawSet2D mesh = new DrawSet2D(m + n);
            // Vertices run row by row, so vertex (row, column) is at row * n + column. With m = 2
            // and n = 3, row 1 uses vertices 3, 4, 5 and column 2 uses 2 and 5.
            for (int row = 0; row < m; row++)
                mesh.addDrawAble(meshLine(vertices, row * n, 1, n, (e.getType() & 32) != 0));
            for (int column = 0; column < n; column++)
                mesh.addDrawAble(meshLine(vertices, column, n, m, (e.getType() & 1) != 0));
            add(mesh, e, f, user);
        }
        else if (e.isPolyfaceMesh()) {
            DxfVERTEX[] faces = e.getFaces();
            DrawSet2D mesh = new DrawSet2D(faces.length);
            for (int i = 0; i < faces.length; i++) {
                short[] corners = faces[i].getFaceIndices();
                // Face indices are 1-based, and a 0 ends the face early. For {1, -2, 3, 0} the
                // edges are 1-2 and 3-1; the edge 2-3 is hidden.
                for (int k = 0; k < corners.length && corners[k] != 0; k++) {
                    // a negative index hides the edge that starts at it
                    int to = k + 1 < corners.length && corners[k + 1] != 0 ? corners[k + 1] : corners[0];
                    if (corners[k] > 0) {
                        DrawLines2D edge = new DrawLines2D(2);
                        edge.addPoint(vertices[corners[k] - 1].getPosition());
                        // The end of an edge may be the negative start of a hidden one, so only
                        // its magnitude counts.
                        edge.addPoint(vertices[Math.abs(to) - 1].getPosition());
                        mesh.addDrawAble(edge);
                    }
                }
            }
            add(mesh, e, f, user);
        }
        else {
            // Type bit 1 closes the polyline and bit 128 is plineGen.
            AbstractDrawAble2D polyline = convertPolyline(vertices, e, (e.getType() & 1) != 0, (e.getType() & 128) != 0,
                                                          f, ((ICollector)user).isInserted());
            // Added without add() because convertPolyline already applied finalConv; going through
            // add() would transform it twice.
            setEntityInfo(polyline, e, f);
            ((ICollector)user).addDrawable(polyline);
        }
    }

    /** Returns the line through <code>count</code> mesh vertices from <code>first</code> on, <code>step</code> apart. */
    private static DrawLines2D meshLine(DxfVERTEX[] vertices, int first, int step, int count, boolean closed) {
        DrawLines2D line = new DrawLines2D(count);
        for (int i = 0; i < count; i++)
            line.addPoint(vertices[first + i * step].getPosition());
        if (closed)
            line.close();
        return line;
    }

    /** Converts the solid into a polygon (filled in fill mode) through its corners 1, 2, 4, 3. */
    public void convert(DxfSOLID e, DxfFile f, Object user) {
        if (isExcludedFromConversion(e, user))
            return;
        Point3D[] corners = e.getCorners();
        boolean filled = f.getHeader().getFILLMODE();
        // Only in fill mode does the solid become a filled polygon; otherwise it is an outline.
        DrawLines2D solid = filled ? new DrawPolygon2D(4) : new DrawLines2D(4);
        solid.addPoint(corners[0]);
        solid.addPoint(corners[1]);
        // The corners are stored in zigzag order, so 1, 2, 4, 3 walks around the outline without
        // crossing.
        solid.addPoint(corners[3]);
        solid.addPoint(corners[2]);
        solid.close();
        setEntityInfo(solid, e, f);
        ((ICollector)user).addDrawable(finalConv(solid, e, filled));
    }

    public void convert(DxfTEXT e, DxfFile f, Object user) {
        if (isExcludedFromConversion(e, user))
            return;
        add(new DrawText2D(null, e, f, fontFinder), e, f, user);
    }

    public void convert(DxfTRACE e, DxfFile f, Object user) {
        convert((DxfSOLID)e, f, user);
    }

    /** Converts the attribute definition as a text, but not in an insert, which shows its attributes. */
    public void convert(DxfATTDEF e, DxfFile f, Object user) {
        // Inside an insert the definitions are replaced by the insert's attributes.
        if (!((ICollector)user).isInserted())
            convert((DxfTEXT)e, f, user);
    }

    /** Converts the attribute as a text, if it is shown: the header's ATTMODE 0 shows none, 1 the visible ones. */
    public void convert(DxfATTRIB e, DxfFile f, Object user) {
        short mode = f.getHeader().getATTMODE();
        // ATTMODE 2 shows all attributes, even invisible ones.
        if (mode == 2 || mode == 1 && e.getVisibility())
            convert((DxfTEXT)e, f, user);
    }

    public void convert(DxfEntitySet s, DxfFile f, Object user) {
        convertEntities(s, f, user);
    }

    /** Gives the drawable of <code>e</code> the entity's layer and color and adds it in its object coordinate system. */
    private void add(AbstractDrawAble2D d, DxfEntity e, DxfFile f, Object user) {
        setEntityInfo(d, e, f);
        ((ICollector)user).addDrawable(finalConv(d, e, false));
    }
}
