package com.dalveren.sz.loadtask.cache;

import com.google.android.exoplayer2.upstream.cache.CacheSpan;

import java.util.Comparator;

/**
 * Orders by last touch time first, falling back to the natural order on ties.
 */
public final class SpanComparator implements Comparator<CacheSpan> {

    @Override
    public int compare(CacheSpan lhs, CacheSpan rhs) {
        return lhs.lastTouchTimestamp - rhs.lastTouchTimestamp == 0
                ? lhs.compareTo(rhs)
                : (lhs.lastTouchTimestamp < rhs.lastTouchTimestamp ? -1 : 1);
    }

}
