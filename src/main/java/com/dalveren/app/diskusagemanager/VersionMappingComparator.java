/*
 * Orders MappingWithVersion items by start version through compareValues, which places a null
 * start version before any non-null one.
 */
package com.dalveren.app.diskusagemanager;

import com.dalveren.app.data.store.setting.MappingWithVersion;

import java.util.Comparator;

public final class VersionMappingComparator<T> implements Comparator {
    @Override
    public final int compare(Object t, Object t2) {
        // Each argument is cast, so an element of another type throws ClassCastException.
        return kotlin.comparisons.ComparisonsKt.compareValues(((MappingWithVersion) t).getStartVersion(), ((MappingWithVersion) t2).getStartVersion());
    }
}
