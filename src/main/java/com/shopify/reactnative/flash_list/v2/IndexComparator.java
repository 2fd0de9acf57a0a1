/*
 * Orders ItemLayoutInfo objects by ascending getIndex, and any other argument type makes the cast
 * throw ClassCastException.
 */
package com.shopify.reactnative.flash_list.v2;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class IndexComparator<T> implements Comparator {
    @Override
    public final int compare(Object a, Object b) {
        return ComparisonsKt.compareValues(((ItemLayoutInfo) a).getIndex(), ((ItemLayoutInfo) b).getIndex());
    }
}
