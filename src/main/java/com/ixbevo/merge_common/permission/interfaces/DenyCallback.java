/*
 * No-argument callback for the denied outcome, mirroring GrantCallback.
 */
package com.ixbevo.merge_common.permission.interfaces;

public interface DenyCallback {
    void run();
}
