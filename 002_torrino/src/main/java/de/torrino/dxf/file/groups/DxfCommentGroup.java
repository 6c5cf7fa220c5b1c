package de.torrino.dxf.file.groups;

import de.torrino.dxf.file.DxfException;
import de.torrino.dxf.file.io.DxfWriter;

/**
 * DXF-Comment-Gruppe.
 * Technisch braucht man eigentlich keine eigene Comment-Group, man
 * kommt mit allen normalen Gruppen aus. Aber einerseits macht es die
 * Anwendungslogik einfacher zwischen "normalen" Gruppen und Kommentar-
 * Gruppen zu unterscheiden, andererseits müssen auch Kommentare für
 * alle Gruppen-Code gültig sein und klappt daher nicht mit der Forderung,
 * dass für jede DxfXXXGroup-Klasse nur ein Typ gelten darf.
 */
public final class DxfCommentGroup extends DxfGroup
{
    /**
     * Der Kommentar als String
     */
    private final String comment;

    /**
     * Erzeugt eine Kommentar-Gruppe aus einem String
     *
     * @param comment der Kommentar
     */
    public DxfCommentGroup(String comment)
    {
        // The code is always COMMENT_NUM (999), so no type check follows as it does in the other
        // groups.
        super(COMMENT_NUM);
        // The comment is stored as given, null included.
        this.comment = comment;
    }

    /**
     * Liefert den Inhalt der Gruppe
     *
     * @return den Kommentar als String
     */
    public Object getContent()
    {
        return comment;
    }

    /**
     * Gruppe über einen DxfWriter schreiben
     *
     * @param writer der DxfWriter, der die Ausgabe übernimmt
     * @throws DxfException if an error occurred
     */
    public void write(DxfWriter writer) throws DxfException
    {
        writer.write(getCode(), comment);
    }

    /**
     * Liefert den Kommentar
     *
     * @return Der Kommentar-String
     */
    public String getComment()
    {
        return comment;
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
        // A comment group can carry no code other than 999. Recoding to 999 returns this same
        // group.
        if (code != COMMENT_NUM)
            throw new DxfException("err!GroupCode", new Object[] {new Short(code), "COMMENT"});
        return this;
    }
}
