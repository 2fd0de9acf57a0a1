/*
 * Single no-argument callback, onReady, passing no result.
 */
package com.ixbevo.merge_common.services;

public interface ActionCallback {
    void onReady();
}
