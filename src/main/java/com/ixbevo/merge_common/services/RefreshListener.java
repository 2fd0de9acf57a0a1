/*
 * Single no-argument callback, notifyUpdate, carrying no data.
 */
package com.ixbevo.merge_common.services;

public interface RefreshListener {
    void notifyUpdate();
}
