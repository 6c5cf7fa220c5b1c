package de.torrino.dxf.file.groups;

import de.torrino.dxf.file.DxfException;
import de.torrino.dxf.file.io.DxfWriter;

/**
 * DXF-Gruppe für Schlüsselwörter.
 */
public final class DxfKeywordGroup extends DxfGroup
{
    /** Das Schlüsselwort */
    private final String keyword;

    /**
     * Erzeugt aus einer Gruppen-Nummer und einem Schlüsselwort eine
     * neue Gruppe.
     *
     * @param code    Gruppennummer
     * @param keyword das Schlüsselwort
     * @throws DxfException if <CODE>code</CODE> enthält eine ungültige
     *                      Gruppennummer
     */
    public DxfKeywordGroup(short code, String keyword) throws DxfException
    {
        super(code);
        this.keyword = keyword;
        // Unlike DxfStringGroup, the keyword is stored untrimmed. Only codes of KEYWORD type are
        // accepted.
        if (getType().getGroupType() != GROUP_TYPE_KEYWORD)
            throw new DxfException("err!GroupCode", new Object[] {new Short(code), "KEYWORD"});
    }

    /**
     * Liefert den Inhalt der Gruppe
     *
     * @return den Wert als String
     */
    public Object getContent()
    {
        // Returns the stored String itself, which is immutable.
        return keyword;
    }

    /**
     * Gruppe über einen DxfWriter schreiben
     *
     * @param writer der DxfWriter, der die Ausgabe übernimmt
     * @throws DxfException if an error occurred
     */
    public void write(DxfWriter writer) throws DxfException
    {
        writer.write(getCode(), keyword);
    }

    /**
     * Liefert den Wert
     *
     * @return der Wert
     */
    public String getKeyword()
    {
        return keyword;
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
        // The same code returns this group. Otherwise the new code must also be of KEYWORD type.
        return (code == getCode()) ? this : new DxfKeywordGroup(code, keyword);
    }
}
