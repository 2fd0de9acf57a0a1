/*
 * Orders Thread objects by ascending thread id; compare casts both arguments to Thread, boxes
 * their long ids and compares them, so ids 2 and 7 give a negative result.
 */
package com.dalveren.luban.common.utils.stacktrace;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class ThreadIdComparator<T> implements Comparator {
    @Override // java.util.Comparator
    public final int compare(Object first, Object second) {
        return ComparisonsKt.compareValues(((Thread) first).getId(), ((Thread) second).getId());
    }
}
