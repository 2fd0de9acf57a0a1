/*
 * Sorts map entries whose values are MethodStats by totalTime, largest first, because compare
 * passes the second entry's time before the first's.
 */
package com.ixbevo.dynamic.log;

import java.util.Comparator;
import java.util.Map;

public final class TotalTimeComparator<T> implements Comparator {
    @Override // java.util.Comparator
    public final int compare(Object o, Object t2) {
        // Any entry whose value is not MethodStats throws ClassCastException.
        Map.Entry entry = (Map.Entry) t2;
        MethodStats methodStats = (MethodStats) ((Map.Entry) o).getValue();
        Object value = entry.getValue();

        return kotlin.comparisons.ComparisonsKt.compareValues(((MethodStats) value).totalTime, methodStats.totalTime);
    }
}
