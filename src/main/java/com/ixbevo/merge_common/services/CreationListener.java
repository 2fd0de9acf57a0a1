/*
 * Single no-argument callback, onCreated, passing no data.
 */
package com.ixbevo.merge_common.services;

public interface CreationListener {
    void onCreated();
}
