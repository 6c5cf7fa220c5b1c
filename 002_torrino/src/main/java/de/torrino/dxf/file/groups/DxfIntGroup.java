package de.torrino.dxf.file.groups;

import de.torrino.dxf.file.DxfException;
import de.torrino.dxf.file.io.DxfWriter;

/**
 * DXF-Gruppe für 16-bit Integer-Werte
 */
public final class DxfIntGroup extends DxfGroup
{
    /** Der Wert */
    private final short value;

    /**
     * Erzeugt aus einer Gruppen-Nummer und einem short-Wert eine
     * neue Gruppe
     *
     * @param code  Gruppennummer
     * @param value Wert
     * @throws DxfException if <CODE>code</CODE> enthält eine ungültige
     *                      Gruppennummer
     */
    public DxfIntGroup(short code, short value) throws DxfException
    {
        super(code);
        this.value = value;
        // Only INT-type codes pass, so a value of type short cannot be stored under a FLOAT or
        // LONGINT code.
        if (getType().getGroupType() != GROUP_TYPE_INT)
            throw new DxfException("err!GroupCode", new Object[] {new Short(code), "INT"});
    }

    /**
     * Liefert den Inhalt der Gruppe
     *
     * @return den Wert als Short
     */
    public Object getContent()
    {
        // Each call boxes the value into a new Short.
        return new Short(value);
    }

    /**
     * Gruppe über einen DxfWriter schreiben
     *
     * @param writer der DxfWriter, der die Ausgabe übernimmt
     * @throws DxfException if an error occurred
     */
    public void write(DxfWriter writer) throws DxfException
    {
        writer.write(getCode(), value);
    }

    /**
     * Liefert den Wert
     *
     * @return der Wert
     */
    public short getValue()
    {
        return value;
    }

    /**
     * Erzeugt eine DxfGroup mit der als <CODE>code</CODE>
     * übergebenen Gruppennummer und dem Wert der aktuellen Gruppe
     *
     * @param code Gruppennummer
     * @return die erzeugte DxfGroup
     * @throws DxfException falls die neue Gruppennummer zum ins Auge gefassten
     *                      Gruppentyp nicht passt
     */
    public DxfGroup getRecodedGroup(short code) throws DxfException
    {
        // The same code returns this group. A new code must also be of INT type or the constructor
        // throws.
        return (code == getCode()) ? this : new DxfIntGroup(code, value);
    }
}
