package de.torrino.dxf.file;

/**
 * AutoCAD version of a drawing, from the header variable $ACADVER (AC1009 = R12, AC1012 = R13,
 * AC1014 = R14, AC1015 = 2000, ...); versions compare by their age.
 */
public class DxfVersion implements Comparable
{
    /**
     * getVersion hands out these instances for their numbers and a new instance for any other
     * number, so compare with equals, not ==.
     */
    public static final DxfVersion VERSION_ACAD_R12 = new DxfVersion("AC1009", 1009);
    private static final DxfVersion VERSION_ACAD_R13 = new DxfVersion("AC1012", 1012);
    public static final DxfVersion VERSION_ACAD_2000 = new DxfVersion("AC1015", 1015);

    /** The $ACADVER value. */
    private final String acadver;

    /** The number in the $ACADVER value; larger is newer. */
    private final int number;

    private DxfVersion(final String acadver, final int number)
    {
        this.acadver = acadver;
        this.number = number;
    }

    /**
     * Returns the version for an $ACADVER value such as "AC1015".
     * @return the version, or <code>null</code> if the value is no AutoCAD version
     */
    public static DxfVersion getVersion(final String acadver)
    {
        if (acadver == null || !acadver.startsWith("AC"))
        {
            return null;
        }
        try
        {
            // "AC1018" gives 1018 and a new version; blanks around the number are trimmed, and a
            // non-number after "AC" gives null.
            final int number = Integer.parseInt(acadver.substring(2).trim());
            return number == VERSION_ACAD_R12.number ? VERSION_ACAD_R12
                 : number == VERSION_ACAD_R13.number ? VERSION_ACAD_R13
                 : number == VERSION_ACAD_2000.number ? VERSION_ACAD_2000
                 : new DxfVersion(acadver.trim(), number);
        }
        catch (final NumberFormatException x)
        {
            return null;
        }
    }

    /** Older versions are smaller. */
    public int compareTo(final Object other)
    {
        // Raw Comparable: anything other than a DxfVersion throws ClassCastException.
        return Integer.compare(number, ((DxfVersion)other).number);
    }

    public boolean isR13orNewer()
    {
        return isSameOrNewer(VERSION_ACAD_R13);
    }

    public boolean isSameOrNewer(final DxfVersion other)
    {
        return compareTo(other) >= 0;
    }

    public boolean equals(final Object o)
    {
        // Equal by number alone, in line with compareTo and hashCode.
        return o instanceof DxfVersion && ((DxfVersion)o).number == number;
    }

    public int hashCode()
    {
        return number;
    }

    /** Returns the $ACADVER value. */
    public String toString()
    {
        return acadver;
    }
}
