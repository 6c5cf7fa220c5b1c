package de.torrino.dxf.file;

import de.torrino.dxf.file.io.ExtendedDxfWriter;

/**
 * LTYPE table entry: a dash pattern (group 49 elements, 73 their count, 40 the total length),
 * from which LineStyle draws dashed lines.
 */
public class DxfLTYPE extends DxfTable
{
    /** Total pattern length (40). */
    private double patternLength;

    /** Pattern elements (49): dashes are positive, gaps negative, dots 0. */
    private double[] pattern = new double[0];

    /** Creates an empty entry. */
    public DxfLTYPE()
    {
    }

    /** Copy constructor. */
    public DxfLTYPE(final DxfLTYPE other)
    {
        super(other);
        patternLength = other.patternLength;
        pattern = (double[])other.pattern.clone();
    }

    /** Takes the total pattern length (40) and the pattern elements (49), in file order. */
    public boolean setGroup(final short code, final double value, final DxfFile f)
    {
        switch (code)
        {
            case 40:
                patternLength = value;
                return true;
            case 49:
                final double[] longer = new double[pattern.length + 1];
                System.arraycopy(pattern, 0, longer, 0, pattern.length);
                longer[pattern.length] = value;
                pattern = longer;
                return true;
            default:
                return super.setGroup(code, value, f);
        }
    }

    /** Returns the total pattern length (40). */
    public double getPatternLength()
    {
        return patternLength;
    }

    /** Returns the pattern elements: dashes are positive, gaps negative, dots 0. */
    public double[] getPattern()
    {
        return pattern;
    }

    /** Writes the entry with its pattern: alignment (72), count (73), length (40), elements (49). */
    public void write(final ExtendedDxfWriter w, final DxfFile f) throws DxfException
    {
        writePreamble(w, f);
        w.write(72, 'A');
        w.write(73, pattern.length);
        w.write(40, patternLength);
        for (int i = 0; i < pattern.length; i++)
        {
            w.write(49, pattern[i]);
        }
    }

    int getTablesTypeConstant()
    {
        // type constant of the line type table
        return 1;
    }

    public DxfHandledObject getClone()
    {
        return new DxfLTYPE(this);
    }
}
