package com.dalveren.sz.loadtask.cache;

import com.google.android.exoplayer2.upstream.cache.CacheSpan;

import java.util.Comparator;

/**
 * The eviction order of TaskLruCacheEvictor: the least recently touched span first; spans touched
 * at the same time keep their natural order (key, then position).
 */
public final class CacheSpanComparator implements Comparator<CacheSpan> {
    @Override
    public int compare(CacheSpan first, CacheSpan second) {
        long firstTouch = first.lastTouchTimestamp;
        long secondTouch = second.lastTouchTimestamp;
        if (firstTouch != secondTouch) {
            return firstTouch < secondTouch ? -1 : 1;
        }
        return first.compareTo(second);
    }
}
