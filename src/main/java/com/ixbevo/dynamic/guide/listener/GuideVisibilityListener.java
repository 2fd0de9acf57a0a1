/*
 * Callback for a guide being shown or hidden, and for its dismissal.
 */
package com.ixbevo.dynamic.guide.listener;

public interface GuideVisibilityListener {
    void onVisibilityChanged(boolean isVisible);

    void onDismiss();
}
