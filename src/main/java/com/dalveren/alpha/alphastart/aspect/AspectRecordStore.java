/*
 * Mutable holder for named timing records and a last-update time, shared through
 * AspectTracker.registry.
 */
package com.dalveren.alpha.alphastart.aspect;

import java.io.Serializable;
import java.util.concurrent.ConcurrentHashMap;

public final class AspectRecordStore {
    /**
     * Declared as Serializable but holds a ConcurrentHashMap, so AspectTracker casts it back
     * before each use.
     */
    public Serializable records = new ConcurrentHashMap<>();
    public long lastUpdate = 0;
}
