package de.torrino.dxf.file;

/**
 * This interface is to be implemented by any client of the library.
 * There is one convert-method per entity type in the library.
 * The argument <code>user</code> can be used to pass an arbitrary
 * object to the methods.
 * <p>
 * The method {@link #convert(DxfFile) convert(DxfFile)} converts a whole file.
 *
 */
public interface DxfConverter {

    /** This is the initial value of the number of segments to divide circles per default */
    int DEFAULT_CIRCLE_SEGMENTS = 36;

    /** This is the preferences key to keep this preference */
    String PREF_KEY_CIRCLE_SEGMENTS = "CONVERT_CIRCLE_SEGMENTS"; //$NON-NLS-1$

    /**
     * This class represents the available DXF entity types.
     * The method {@link #getType()} returns the simple entity type string, e.g. "CIRCLE".
     */
    final class EntityTypeEnum {
        /** the entity type in the form of a String (e.g. "CIRCLE") */
        private String type;

        /**
         * The constructor is package-private, so outside this package the only instances are the
         * constants declared in this interface. The type is set only here. equals is not
         * overridden, so two instances with the same string are not equal; compare against these
         * constants.
         */
        EntityTypeEnum(String type) {
            this.type = type;
        }

        /**
         * Returns the entity type String (e.g. "CIRCLE").
         */
        public String getType() {
            // The string matches the entity's type name. For example, DxfCIRCLE.ENTITY_TYPE and
            // ENTITY_TYPE_CIRCLE both hold "CIRCLE".
            return type;
        }

        @Override
        public String toString() {
            // Returns the same string as getType(), so display shows the plain entity type.
            return type;
        }
    }

    /** The entity type for 3D-face entities */
    EntityTypeEnum ENTITY_TYPE_3DFACE = new EntityTypeEnum("3DFACE");     // $NON-NLS-1$
    /** The entity type for arc entities */
    EntityTypeEnum ENTITY_TYPE_ARC = new EntityTypeEnum("ARC"); // $NON-NLS-1$
    /** The entity type for block entities */
    EntityTypeEnum ENTITY_TYPE_BLOCK = new EntityTypeEnum("BLOCK"); // $NON-NLS-1$
    /** The entity type for circle entities */
    EntityTypeEnum ENTITY_TYPE_CIRCLE = new EntityTypeEnum("CIRCLE"); // $NON-NLS-1$
    /** The entity type for dimension entities */
    EntityTypeEnum ENTITY_TYPE_DIMENSION = new EntityTypeEnum("DIMENSION"); // $NON-NLS-1$
    /** The entity type for insert entities */
    EntityTypeEnum ENTITY_TYPE_INSERT = new EntityTypeEnum("INSERT"); // $NON-NLS-1$
    /** The entity type for line entities */
    EntityTypeEnum ENTITY_TYPE_LINE = new EntityTypeEnum("LINE"); // $NON-NLS-1$
    /** The entity type for point entities */
    EntityTypeEnum ENTITY_TYPE_POINT = new EntityTypeEnum("POINT"); // $NON-NLS-1$
    /** The entity type for polyline entities */
    EntityTypeEnum ENTITY_TYPE_POLYLINE = new EntityTypeEnum("POLYLINE"); //$NON-NLS-1$
    /** The entity type for solid entities */
    EntityTypeEnum ENTITY_TYPE_SOLID = new EntityTypeEnum("SOLID"); //$NON-NLS-1$
    /** The entity type for text entities */
    EntityTypeEnum ENTITY_TYPE_TEXT = new EntityTypeEnum("TEXT"); // $NON-NLS-1$
    /** The entity type for trace entities */
    EntityTypeEnum ENTITY_TYPE_TRACE = new EntityTypeEnum("TRACE"); //$NON-NLS-1$
    /** The entity type for attribute definition entities */
    EntityTypeEnum ENTITY_TYPE_ATTDEF = new EntityTypeEnum("ATTDEF"); // $NON-NLS-1$
    /** The entity type for attrib entities */
    EntityTypeEnum ENTITY_TYPE_ATTRIB = new EntityTypeEnum("ATTRIB"); // $NON-NLS-1$

    /**
     * Converts the whole DXF file.
     *
     * @param dxfFile the dxf file context where to get the data from
     */
    void convert(DxfFile dxfFile);

    /**
     * Converts the 3D face entity
     *
     * @param solid   the 3d face entity in the DXF file
     * @param dxfFile the Dxf file context this entity is contained in
     * @param user    an arbitrary object containing the user defined context
     */
    void convert(Dxf3DFACE solid, DxfFile dxfFile, Object user);

    /**
     * Converts the arc entity
     *
     * @param arc     the arc entity in the DXF file
     * @param dxfFile the Dxf file context this entity is contained in
     * @param user    an arbitrary object containing the user defined context
     */
    void convert(DxfARC arc, DxfFile dxfFile, Object user);

    /**
     * Converts the block entity
     *
     * @param block   the block entity in the DXF file
     * @param dxfFile the Dxf file context this entity is contained in
     * @param user    an arbitrary object containing the user defined context
     */
    void convert(DxfBLOCK block, DxfFile dxfFile, Object user);

    /**
     * Converts the circle entity
     *
     * @param circle  the circle entity in the DXF file
     * @param dxfFile the Dxf file context this entity is contained in
     * @param user    an arbitrary object containing the user defined context
     */
    void convert(DxfCIRCLE circle, DxfFile dxfFile, Object user);

    /**
     * Converts the dimension entity.
     *
     * @param dim     the dimension entity in the DXF file
     * @param dxfFile the Dxf file context this entity is contained in
     * @param user    an arbitrary object containing the user defined context
     */
    void convert(DxfDIMENSION dim, DxfFile dxfFile, Object user);

    /**
     * Converts the insert entity.
     *
     * @param insert  the insert entity in the DXF file
     * @param dxfFile the Dxf file context this entity is contained in
     * @param user    an arbitrary object containing the user defined context
     */
    void convert(DxfINSERT insert, DxfFile dxfFile, Object user);


    /**
     * Converts the line entity
     *
     * @param line    the line entity in the DXF file
     * @param dxfFile the Dxf file context this entity is contained in
     * @param user    an arbitrary object containing the user defined context
     */
    void convert(DxfLINE line, DxfFile dxfFile, Object user);

    /**
     * Converts the point entity
     *
     * @param point   the point entity in the DXF file
     * @param dxfFile the Dxf file context this entity is contained in
     * @param user    an arbitrary object containing the user defined context
     */
    void convert(DxfPOINT point, DxfFile dxfFile, Object user);

    /**
     * Converts the polyline entity
     *
     * @param pline   the polyline entity in the DXF file
     * @param dxfFile the Dxf file context this entity is contained in
     * @param user    an arbitrary object containing the user defined context
     */
    void convert(DxfPOLYLINE pline, DxfFile dxfFile, Object user);

    /**
     * Converts the solid entity
     *
     * @param solid   the solid entity in the DXF file
     * @param dxfFile the Dxf file context this entity is contained in
     * @param user    an arbitrary object containing the user defined context
     */
    void convert(DxfSOLID solid, DxfFile dxfFile, Object user);

    /**
     * Converts the text entity
     *
     * @param text    the text entity in the DXF file
     * @param dxfFile the Dxf file context this entity is contained in
     * @param user    an arbitrary object containing the user defined context
     */
    void convert(DxfTEXT text, DxfFile dxfFile, Object user);

    /**
     * Converts the trace entity
     *
     * @param trace   the trace entity in the DXF file
     * @param dxfFile the Dxf file context this entity is contained in
     * @param user    an arbitrary object containing the user defined context
     */
    void convert(DxfTRACE trace, DxfFile dxfFile, Object user);

    /**
     * Converts the attribute definition entity (attdef-entity).
     *
     * @param attdef  the attdef entity
     * @param dxfFile The DXF file this entity was found in
     * @param user    an arbitrary object containing the user defined context
     */
    void convert(DxfATTDEF attdef, DxfFile dxfFile, Object user);

    /**
     * Converts the attribute entity (attrib-entity).
     *
     * @param attrib  the attrib entity
     * @param dxfFile The DXF file this entity was found in
     * @param user    an arbitrary object containing the user defined context
     */
    void convert(DxfATTRIB attrib, DxfFile dxfFile, Object user);

    /**
     * Converts an entity set.
     *
     * @param entitySet the entity set
     * @param dxfFile   the Dxf file context this entity is contained in
     * @param user      an arbitrary object containing the user defined context
     */
    void convert(DxfEntitySet entitySet, DxfFile dxfFile, Object user);

}
