/*
 * No-argument callback for the granted outcome, mirroring DenyCallback.
 */
package com.ixbevo.merge_common.permission.interfaces;

public interface GrantCallback {
    void run();
}
