package de.torrino.dxf.file.groups;

import de.torrino.dxf.file.DxfException;
import de.torrino.dxf.file.io.DxfWriter;

/**
 * DXF-Gruppe für Strings
 */
public final class DxfStringGroup extends DxfGroup
{
    /** Der String-Wert */
    private final String string;

    /**
     * Erzeugt aus einer Gruppen-Nummer und einem String-Wert eine
     * neue Gruppe
     *
     * @param code   Gruppennummer
     * @param string Wert als String
     * @throws DxfException if <CODE>code</CODE> enthält eine ungültige
     *                      Gruppennummer
     */
    public DxfStringGroup(short code, String string) throws DxfException
    {
        super(code);
        // Three group types are accepted here, while the other group classes accept only one.
        final byte type = getType().getGroupType();
        switch (type)
        {
            case GROUP_TYPE_STRING:
            case GROUP_TYPE_COMMENT:
                this.string = string; break;
            case GROUP_TYPE_KEYWORD:
                // Keywords lose leading and trailing whitespace. A null keyword throws
                // NullPointerException here, while null is kept for STRING and COMMENT.
                this.string = string.trim(); break;
            default:
                // Any other type, for example an INT code, is rejected.
                throw new DxfException("err!GroupCode", new Object[] {new Short(code), "STRING"});
        }
    }

    /**
     * Liefert den Inhalt der Gruppe
     *
     * @return den Wert als String
     */
    public Object getContent()
    {
        return string;
    }

    /**
     * Gruppe über einen DxfWriter schreiben
     *
     * @param writer der DxfWriter, der die Ausgabe übernimmt
     * @throws DxfException if an error occurred
     */
    public void write(DxfWriter writer) throws DxfException
    {
        writer.write(getCode(), string);
    }

    /**
     * Liefert den Wert
     *
     * @return Der String-Wert
     */
    public String getString()
    {
        return string;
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
        // Recoding passes on the already trimmed string. A new code must be of STRING, COMMENT or
        // KEYWORD type.
        return (code == getCode()) ? this : new DxfStringGroup(code, string);
    }
}
