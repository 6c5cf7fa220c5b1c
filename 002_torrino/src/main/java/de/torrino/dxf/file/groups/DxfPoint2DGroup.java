package de.torrino.dxf.file.groups;

import de.torrino.dxf.file.DxfException;
import de.torrino.dxf.file.io.DxfWriter;
import de.torrino.trafo.Point2D;
import de.torrino.trafo.Vector2D;

/**
 * DXF-Gruppe für 2D-Punkte
 */
public final class DxfPoint2DGroup extends DxfGroup
{
    /**
     * The coordinates are held as primitives, so the group never shares the Point2D or Vector2D it
     * was built from.
     */
    private final double x;
    private final double y;

    /**
     * Erzeugt aus einer Gruppen-Nummer und einem Punkt-Objekt eine
     * neue Gruppe
     *
     * @param code       Gruppennummer
     * @param value      Wert
     * @throws DxfException if <CODE>code</CODE> enthält eine ungültige
     *                      Gruppennummer
     */
    public DxfPoint2DGroup(short code, Point2D value) throws DxfException
    {
        // value must not be null; reading value.x throws NullPointerException.
        this(code, value.x, value.y);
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
    public DxfPoint2DGroup(short code, Vector2D value) throws DxfException
    {
        this(code, value.x, value.y);
    }

    /**
     * Erzeugt aus einer Gruppen-Nummer und den Koordinate-Werten eine
     * neue Gruppe
     *
     * @param code   Gruppennummer
     * @param x      X-Koordinate
     * @param y      Y-Koordinate
     * @throws DxfException if <CODE>code</CODE> enthält eine ungültige
     *                      Gruppennummer
     */
    public DxfPoint2DGroup(short code, double x, double y) throws DxfException
    {
        super(code);
        this.x = x;
        this.y = y;
        // This compares the type object itself with XVAL, not a group type byte, and puts XVAL
        // into the error message.
        if (getType() != XVAL)
            throw new DxfException("err!GroupCode", new Object[] {new Short(code), XVAL});
    }

    /**
     * Liefert den Inhalt der Gruppe
     *
     * @return den Wert als Point2D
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
        writer.write(code, x);
        // Y is written under the code plus 10, so a point with code 10 writes X as 10 and Y as 20.
        // The sum is an int expression.
        writer.write((code + 10), y);
    }

    /**
     * Liefert den Wert
     *
     * @return Eine Kopie der Koordinaten
     */
    public Point2D getValue()
    {
        // A new Point2D is built on each call, so changing the result does not touch this group.
        return new Point2D(x, y);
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
        return (code == getCode()) ? this : new DxfPoint2DGroup(code, x, y);
    }
}
