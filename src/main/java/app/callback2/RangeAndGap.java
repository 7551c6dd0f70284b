/*
 * Compared field by field, so two requests with the same start, end and gap are equal and hash
 * alike.
 */
package app.callback2;

import java.util.Arrays;

/**
 * The range [start, end] and gap last requested by a ThumbClient.
 */
public final class RangeAndGap {
    public long start, end, gap;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || RangeAndGap.class != o.getClass()) return false;
        RangeAndGap that = (RangeAndGap) o;
        return start == that.start && end == that.end && gap == that.gap;
    }

    @Override
    public int hashCode() {
        // The hash is taken over the same three longs that equals compares, which keeps the two
        // consistent.
        return Arrays.hashCode(new long[]{start, end, gap});
    }

    @Override
    public String toString() {
        return "RangeAndGap{" +
                "s=" + start +
                ", e=" + end +
                ", g=" + gap +
                '}';
    }
}
