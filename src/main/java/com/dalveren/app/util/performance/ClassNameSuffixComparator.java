/*
 * Comparator for strings that puts them in order by the dot-separated segment just before the last
 * one, largest first.
 */
package com.dalveren.app.util.performance;

import java.util.Comparator;
import java.util.List;

import kotlin.text.StringsKt;

public final class ClassNameSuffixComparator implements Comparator {
    // Orders descending by the second-to-last dot-separated segment; equal segments never compare as 0.
    @Override
    public final int compare(Object obj, Object other) {
        String first = (String) obj;
        String second = (String) other;
        // Each string needs at least two segments, otherwise size() - 2 is negative and get
        // throws. Example: compare("a.Alpha.x", "a.Beta.x") returns 1, because "Alpha" sorts below
        // "Beta", so the Beta string comes first.
        List firstParts = StringsKt.split(first, new String[]{"."}, false, 0);
        String firstSegment = (String) firstParts.get(firstParts.size() - 2);
        List secondParts = StringsKt.split(second, new String[]{"."}, false, 0);
        return firstSegment.compareTo((String) secondParts.get(secondParts.size() - 2)) < 0 ? 1 : -1;
    }
}
