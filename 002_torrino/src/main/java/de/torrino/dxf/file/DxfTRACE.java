package de.torrino.dxf.file;

/**
 * DxfTRACE
 */
public class DxfTRACE extends DxfSOLID
{
    /** Der Entity-Typ dieses Objektes */
    public static final String ENTITY_TYPE = "TRACE";

    //=========================================================================
    // Konstruktoren
    //=========================================================================

    /**
     * Leerer Konstruktor
     */
    public DxfTRACE()
    {
    }

    /**
     * Kopier-Konstruktor
     *
     * @param other das zu kopierende DxfTRACE
     */
    public DxfTRACE(DxfTRACE other)
    {
        super(other);
    }

    //=========================================================================
    // Implementation aus DxfEntity
    //=========================================================================

    /**
     * Converts this DxfEntity
     *
     * @param converter the converter visiting the entity
     * @param dxfObject the DxfFile or DxfBlock containing this entity
     * @param param a parameter
     * @see #getEntityType
     * @see #getEntityTypeEnum
     * @see DxfConverter
     */
    @Override
    public void convert(final DxfConverter converter
            , final DxfFile dxfObject
            , Object param)
    {
        // The entity is prepared before the converter sees it, so the converter gets the prepared
        // state rather than the raw read data.
        preConvert();
        converter.convert(this, dxfObject, param);
    }

    /**
     * Erzeugt eine Kopie
     *
     * @return das neue Objekt
     */
    @Override
    public DxfHandledObject getClone()
    {
        // The copy constructor is used here so that the clone keeps the TRACE runtime type and so
        // reports "TRACE" when written.
        return new DxfTRACE(this);
    }

    /**
     * Return the enumerated type for this class.
     * For DxfTRACE, this is {@link DxfConverter#ENTITY_TYPE_SOLID ENTITY_TYPE_SOLID}.
     *
     * @return ENTITY_TYPE_SOLID
     * @see #getEntityType
     * @see DxfConverter
     */
    @Override
    public DxfConverter.EntityTypeEnum getEntityTypeEnum()
    {
        // TRACE shares the SOLID enumerated type, so converters that switch on the enum treat a
        // trace exactly like a solid; use getEntityType to tell them apart.
        return DxfConverter.ENTITY_TYPE_SOLID;
    }

    /**
     * Return the name of the entity. The name is an abbreviated word
     * that is used
     * in the DXF file as page-identifier like: LINE, POINT, SOLID
     *
     * @return Name der entity ("TRACE")
     */
    @Override
    public String getEntityType()
    {
        // This name, not the SOLID one, is what appears as the entity identifier in the file.
        return ENTITY_TYPE;
    }
}
