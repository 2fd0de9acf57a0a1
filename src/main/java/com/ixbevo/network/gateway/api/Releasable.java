package com.ixbevo.network.gateway.api;

/**
 * A collection of resources can be released
 */
public interface Releasable {
    void release();
}
