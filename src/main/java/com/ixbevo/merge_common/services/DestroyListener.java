/*
 * Single no-argument callback, onDestroyed, passing no data.
 */
package com.ixbevo.merge_common.services;

public interface DestroyListener {
    void onDestroyed();
}
