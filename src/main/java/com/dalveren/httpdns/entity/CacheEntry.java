/*
 * Holds a cached DomainResponse with ttl, retry count, expiry flag and timestamp; the constructor
 * sets only ttl.
 */
package com.dalveren.httpdns.entity;

public final class CacheEntry {

    public volatile DomainResponse data;
    public volatile int ttl;
    public volatile int retryCount;
    public volatile boolean expired;
    public long timestamp;

    public CacheEntry(int ttl) {
        this.ttl = ttl;
    }
}
