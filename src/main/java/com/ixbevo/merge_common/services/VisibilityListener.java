/*
 * Paired callbacks, onShow and onHide, both without arguments.
 */
package com.ixbevo.merge_common.services;

public interface VisibilityListener {
    void onShow();

    void onHide();
}
