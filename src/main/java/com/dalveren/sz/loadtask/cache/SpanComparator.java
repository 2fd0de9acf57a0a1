package com.dalveren.sz.loadtask.cache;

import com.google.android.exoplayer2.upstream.cache.h;

import java.util.Comparator;

/**
 * Orders by f first, falling back to the natural order on ties.
 */
public final class SpanComparator implements Comparator<h> {

    @Override
    public int compare(h lhs, h rhs) {
        return lhs.f - rhs.f == 0
                ? lhs.compareTo(rhs)
                : (lhs.f < rhs.f ? -1 : 1);
    }

}
