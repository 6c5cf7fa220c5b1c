package de.torrino.dxf.file.groups;

import de.torrino.dxf.file.DxfException;
import de.torrino.dxf.file.io.DxfWriter;

/**
 * DXF-Gruppe für 32-bit Integer-Werte
 */
public final class DxfLongIntGroup extends DxfGroup
{
    /** Der Wert */
    private final int value;

    /**
     * Erzeugt aus einer Gruppen-Nummer und einem int-Wert eine
     * neue Gruppe
     *
     * @param code  Gruppennummer
     * @param value Wert
     * @throws DxfException if <CODE>code</CODE> enthält eine ungültige
     *                      Gruppennummer
     */
    public DxfLongIntGroup(short code, int value) throws DxfException
    {
        super(code);
        this.value = value;
        // Only LONGINT-type codes pass. A code of 16-bit INT type is rejected even though the
        // value would fit.
        if (getType().getGroupType() != GROUP_TYPE_LONGINT)
            throw new DxfException("err!GroupCode", new Object[] {new Short(code), "LONGINT"});
    }

    /**
     * Liefert den Inhalt der Gruppe
     *
     * @return den Wert als Integer
     */
    public Object getContent()
    {
        // Each call boxes the value into a new Integer.
        return new Integer(value);
    }

    /**
     * Gruppe über einen DxfWriter schreiben
     *
     * @param writer der DxfWriter, der die Ausgabe übernimmt
     * @throws DxfException if an error occurred
     */
    public void write(DxfWriter writer) throws DxfException
    {
        // Uses writeLong instead of write, in contrast to the 16-bit group.
        writer.writeLong(getCode(), value);
    }

    /**
     * Liefert den Wert
     *
     * @return der Wert
     */
    public int getValue()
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
        // The same code returns this group. A new code must also be of LONGINT type.
        return (code == getCode()) ? this : new DxfLongIntGroup(code, value);
    }
}
