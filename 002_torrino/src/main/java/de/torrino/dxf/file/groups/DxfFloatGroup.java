package de.torrino.dxf.file.groups;

import de.torrino.dxf.file.DxfException;
import de.torrino.dxf.file.io.DxfWriter;

/**
 * DXF-Gruppe für Fliesspunktzahlen.
 */
public final class DxfFloatGroup extends DxfGroup
{
    /** Der Wert */
    private final double value;

    /**
     * Erzeugt aus einer Gruppen-Nummer und einem double-Wert eine
     * neue Gruppe
     *
     * @param code  Gruppennummer
     * @param value Wert
     * @throws DxfException if <CODE>code</CODE> enthält eine ungültige
     *                      Gruppennummer
     */
    public DxfFloatGroup(short code, double value) throws DxfException
    {
        super(code);
        this.value = value;
        // The value is assigned before the check. For a code that is not of FLOAT type the
        // constructor throws and no group is returned.
        if (getType().getGroupType() != GROUP_TYPE_FLOAT)
            throw new DxfException("err!GroupCode", new Object[] {new Short(code), "FLOAT"});
    }

    /**
     * Liefert den Inhalt der Gruppe
     *
     * @return den Wert als Double
     */
    public Object getContent()
    {
        // Each call boxes the primitive into a new Double.
        return new Double(value);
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
    public double getValue()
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
        // The same code returns this group unchanged. Otherwise a new group is built, which throws
        // if the new code is not of FLOAT type.
        return (code == getCode()) ? this : new DxfFloatGroup(code, value);
    }
}
