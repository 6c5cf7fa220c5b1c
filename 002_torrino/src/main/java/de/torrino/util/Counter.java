package de.torrino.util;

/**
 * Mutable int counter, e.g. a HashMap value in DxfEntityCounter.
 */
public class Counter
{
    private int value;

    /** Creates a counter starting at <code>start</code>. */
    public Counter(int start) {
        value = start;
    }

    /** Creates a copy of <code>other</code> with the same value. */
    public Counter(Counter other) {
        // The copy is independent, so adding to it leaves other unchanged.
        value = other.value;
    }

    /** Counts one more. */
    public void add1() {
        // This is int arithmetic, so past Integer.MAX_VALUE the value wraps to negative.
        value++;
    }

    /** Adds the value of <code>other</code>. */
    public void add(Counter other) {
        value += other.value;
    }

    public int getValue() {
        return value;
    }
}
