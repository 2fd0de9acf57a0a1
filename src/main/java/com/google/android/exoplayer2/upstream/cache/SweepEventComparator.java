package com.google.android.exoplayer2.upstream.cache;

import java.util.Comparator;

/**
 * The app's shared comparator class that the shrinker placed in this package: the argument picks
 * the order.
 * 1: SegmentUnionCalculator's sweep events ({position, +1 or -1, low, high}), by position, lowest
 * first.
 */
public final class SweepEventComparator implements Comparator<int[]> {
    private final int id;

    public SweepEventComparator(int id) {
        this.id = id;
    }

    @Override
    public int compare(int[] a, int[] b) {
        switch (id) {
            case 1:
                return Integer.compare(a[0], b[0]);
            default:
                throw new IllegalArgumentException("unknown order " + id);
        }
    }
}
