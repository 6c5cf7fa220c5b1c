package de.torrino.dxf.file.groups;

/**
 * Konstanten für die Gruppen-Typen. Die tatsächlichen Gruppen-Codes sind
 * in DxfGroup nachzulesen.
 */
public interface DxfGroupConstants
{
    ///////////////////////////////////////////////////////////////////
    //
    //  Gruppentypen
    //

    /** Gruppentyp für Kommentare */
    byte GROUP_TYPE_COMMENT = -1;

    /** Gruppen unbekannten Typs */
    byte GROUP_TYPE_UNKNOWN = 0;

    /** Gruppen mit Strings */
    byte GROUP_TYPE_STRING = 1;
    /** Gruppen mit Schlüsselwörtern (Strings ohne Whitespace) */
    byte GROUP_TYPE_KEYWORD = 2;
    /** Gruppen mit ganzen Zahlen (16 Bit) */
    byte GROUP_TYPE_INT = 3;
    /** Gruppen mit Fliesskommazahlen */
    byte GROUP_TYPE_FLOAT = 4;
    /** Gruppen mit Byte-Arrays */
    byte GROUP_TYPE_BYTEARR = 5;
    /** Gruppen mit langen Ganzzahlen (32 Bit) */
    byte GROUP_TYPE_LONGINT = 6;

    /** Gruppencode für den Gruppentyp "COMMENT" */
    short COMMENT_NUM = 999;

    /** Gruppencode für den Beginn von Extended Entity Data */
    short EED_START = 1000;
}
