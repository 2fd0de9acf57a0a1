/*
 * Collects key/value pairs from every registered supplier in EndpointConfigCache.sources into the
 * map passed to the constructor, and returns that same map. The supplier list is copied under its
 * own monitor before any supplier runs. Each put is made under EndpointConfigCache.lock, which
 * getConfigs also holds when it copies the result out.
 */
package com.dalveren.sz.endpoint.endpointservice.config;

import androidx.core.util.Supplier;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

public final class ConfigMergeCallable implements Callable {
    public final Map params;

    @Override // java.util.concurrent.Callable
    public final Object call() {
        Map map = this.params;
        ArrayList<Supplier<Map<String, Object>>> sources = EndpointConfigCache.sources;
        ArrayList snapshot;
        synchronized (sources) {
            // Suppliers then run on the copy, so the list's monitor is not held while they
            // execute.
            snapshot = new ArrayList<>(sources);
        }
        for (Supplier source : (ArrayList<Supplier>) snapshot) {
            if (source == null) {
                continue;
            }

            Map map2 = (Map) source.get();
            if (map2 == null) {
                continue;
            }

            for (Map.Entry entry : (Set<Map.Entry>) map2.entrySet()) {
                // Null entries, keys and values are skipped, so no null is ever stored; a later
                // supplier's value for a key replaces an earlier supplier's value.
                if (entry == null || entry.getKey() == null || entry.getValue() == null) {
                    continue;
                }

                synchronized (EndpointConfigCache.lock) {
                    map.put((String) entry.getKey(), entry.getValue());
                }
            }
        }

        return map;
    }

    public ConfigMergeCallable(HashMap params) {
        this.params = params;
    }
}
