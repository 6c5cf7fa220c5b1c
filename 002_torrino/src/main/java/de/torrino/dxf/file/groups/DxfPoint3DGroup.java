package de.torrino.dxf.file.groups;

import de.torrino.dxf.file.DxfException;
import de.torrino.dxf.file.io.DxfWriter;
import de.torrino.trafo.Point3D;
import de.torrino.trafo.Vector3D;

/**
 * DXF-Gruppe für 3D-Punkte
 */
public final class DxfPoint3DGroup extends DxfGroup
{
    /** Die X-Koordinate */
    private final double x;
    /** Die Y-Koordinate */
    private final double y;
    /** Die Z-Koordinate */
    private final double z;

    /**
     * Erzeugt aus einer Gruppen-Nummer und einem Punkt-Objekt eine
     * neue Gruppe
     *
     * @param code  Gruppennummer
     * @param value Wert
     * @throws DxfException if <CODE>code</CODE> enthält eine ungültige
     *                      Gruppennummer
     */
    public DxfPoint3DGroup(short code, Point3D value) throws DxfException
    {
        // value must not be null; reading value.x throws NullPointerException.
        this(code, value.x, value.y, value.z);
    }

    /**
     * Erzeugt aus einer Gruppen-Nummer und einem Vektor-Objekt eine
     * neue Gruppe
     *
     * @param code  Gruppennummer
     * @param value Wert
     * @throws DxfException if <CODE>code</CODE> enthält eine ungültige
     *                      Gruppennummer
     */
    public DxfPoint3DGroup(short code, Vector3D value) throws DxfException
    {
        this(code, value.x, value.y, value.z);
    }

    /**
     * Erzeugt aus einer Gruppen-Nummer und den Koordinate-Werten eine
     * neue Gruppe
     *
     * @param code   Gruppennummer
     * @param x      X-Koordinate
     * @param y      Y-Koordinate
     * @param z      Z-Koordinate
     * @throws DxfException if <CODE>code</CODE> enthält eine ungültige
     *                      Gruppennummer
     */
    public DxfPoint3DGroup(short code, double x, double y, double z) throws DxfException
    {
        super(code);
        this.x = x;
        this.y = y;
        this.z = z;
        // Only codes whose type object is XVAL pass, the same rule as for 2D points.
        if (getType() != XVAL)
            throw new DxfException("err!GroupCode", new Object[] {new Short(code), XVAL});
    }

    /**
     * Liefert den Inhalt der Gruppe
     *
     * @return den Wert als Point3D
     */
    public Object getContent()
    {
        return getValue();
    }

    /**
     * Gruppe über einen DxfWriter schreiben
     *
     * @param writer der DxfWriter, der die Ausgabe übernimmt
     * @throws DxfException if an error occurred
     */
    public void write(DxfWriter writer) throws DxfException
    {
        final short code = getCode();
        // Y and Z follow at the code plus 10 and plus 20, so code 10 writes X as 10, Y as 20 and Z
        // as 30.
        writer.write(code, x);
        writer.write((code + 10), y);
        writer.write((code + 20), z);
    }

    /**
     * Liefert den Wert
     *
     * @return Eine Kopie der Koordinaten
     */
    public Point3D getValue()
    {
        // A new Point3D is built on each call, so changing the result does not touch this group.
        return new Point3D(x, y, z);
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
        // The same code returns this group. A new code must also have type XVAL or the constructor
        // throws.
        return (code == getCode()) ? this : new DxfPoint3DGroup(code, x, y, z);
    }
}
