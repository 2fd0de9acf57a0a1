/*
 * Holds one shared, synchronized LRU map from string keys to ReflectionCacheEntry objects, capped
 * at 30.
 */
package com.dalveren.simtelephonymanager.reflection;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public final class ReflectionCache {

  // Access-ordered, so the least recently used entry is evicted first
  public static final Map<String, ReflectionCacheEntry> cache = Collections
      .synchronizedMap(new LinkedHashMap<String, ReflectionCacheEntry>(0, 0.75F, true) {
        public final int maxEntries = 30;

        @Override
        public boolean removeEldestEntry(Map.Entry<String, ReflectionCacheEntry> eldest) {
          // Checked after each insertion, so adding a 31st entry drops the least recently accessed
          // one.
          return size() > maxEntries;
        }
      });
}
