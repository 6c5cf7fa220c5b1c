package de.torrino.dxf.file.groups;

import de.torrino.dxf.file.DxfException;
import de.torrino.dxf.file.io.DxfWriter;

/**
 * DXF-Gruppe für Array von Bytes
 */
public final class DxfByteArrayGroup extends DxfGroup
{
    /**
     * Das Wert-Array
     */
    private final byte[] array;

    /**
     * Erzeugt aus einer Gruppen-Nummer und einem byte-Array eine
     * neue Gruppe
     *
     * @param code    Gruppennummer
     * @param binbuff Wert-Array
     * @throws DxfException if <CODE>code</CODE> enthält eine ungültige
     *                      Gruppennummer
     */
    public DxfByteArrayGroup(short code, byte[] binbuff) throws DxfException
    {
        // The type check below reads getType(), which is only valid once the code has been passed
        // to the superclass here.
        super(code);
        // Kopieren
        array = new byte[binbuff.length];
        // The caller's array is copied, so later changes to binbuff do not reach this group. A
        // null binbuff throws NullPointerException before the code is checked.
        System.arraycopy(binbuff, 0, array, 0, binbuff.length);
        // Prüfen, ob wirklich BYTEARRAY
        if (getType().getGroupType() != GROUP_TYPE_BYTEARR)
            throw new DxfException("err!GroupCode", new Object[] {new Short(code), "BYTEARRAY"});
    }

    /**
     * Liefert den Inhalt der Gruppe
     *
     * @return den Wert als ByteArrayWrapper
     */
    public Object getContent()
    {
        // The wrapper shares this group's array instead of copying it. Its toString gives hex
        // text, so the bytes {0x1F, (byte)0xA0} become "1FA0".
        return new ByteArrayWrapper(array);
    }

    /**
     * Gruppe über einen DxfWriter schreiben
     *
     * @param writer der DxfWriter, der die Ausgabe übernimmt
     * @throws DxfException if an error occurred
     */
    public void write(DxfWriter writer) throws DxfException
    {
        writer.write(getCode(), array);
    }

    /**
     * Liefert den Wert
     *
     * @return Eine Kopie des Wert-Arrays
     */
    public byte[] getValue()
    {
        // A copy is returned so callers cannot change the stored bytes.
        final byte[] buffer = new byte[array.length];
        System.arraycopy(array, 0, buffer, 0, buffer.length);
        return buffer;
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
        // Handing over the internal array is harmless here, because the constructor copies it
        // again.
        return (code == getCode()) ? this : new DxfByteArrayGroup(code, array);
    }

    /**
     * Eine spezielle Wrapper-Klasse, die nicht den Inhalt eines byte-Arrays,
     * sondern dessen Hexadezimal-Darstellung als String ausgibt
     */
    public static class ByteArrayWrapper
    {
        /**
         * Zeichen, die für die Umwandlung benutzt werden
         */
        private final static char[] HEX_CHARS = new char[] {'0', '1', '2', '3', '4', '5', '6', '7',
                                                            '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

        /** Das gekapselte byte-Array */
        private byte[] wrappedArray;

        /** Erzeugt einen ByteArrayWrapper */
        ByteArrayWrapper(final byte[] array)
        {
            // No copy is made; the wrapper always sees the array it was given.
            wrappedArray = array;
        }

        /**
         * Liefert eine String-Darstellung des Arrays
         */
        public String toString()
        {
            return toString(wrappedArray);
        }

        /**
         * Liefert eine String-Darstellung des übergebenen byte-Arrays
         *
         * @param array das zu wandelnde byte-Array
         * @return die Hexadezimal-Darstellung des byte-Arrays oder null wenn array null ist
         */
        public static String toString(final byte[] array)
        {
            if (array == null) return null;
            // Two hex characters per byte; an empty array yields "".
            final StringBuffer buffer = new StringBuffer((2 * array.length));
            for (int i = 0; i < array.length; i++)
            {
                // >>> first widens the byte to an int with its sign, so the & 0xf mask is
                // required. (byte)0xA0 becomes 0xFFFFFFA0, shifting gives 0x0FFFFFFA, and the mask
                // leaves 0xA, which maps to 'A'.
                buffer.append(HEX_CHARS[(array[i] >>> 4) & 0xf]);
                buffer.append(HEX_CHARS[array[i] & 0xf]);
            }
            return buffer.toString();
        }
    }
}
