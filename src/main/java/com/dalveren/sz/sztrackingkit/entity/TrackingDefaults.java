/*
 * Default limits for buffered rows, kept rows, retries and batch size.
 */
package com.dalveren.sz.sztrackingkit.entity;

public final class TrackingDefaults {
    public int cacheLimit = 1000;
    public int keepCount = 500;
    public int maxRetries = 10;
    public int batchSize = 50;
}
