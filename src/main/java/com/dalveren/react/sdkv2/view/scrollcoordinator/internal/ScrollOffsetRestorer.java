/*
 * One-shot pre-draw listener that moves the target view's scroll position to the absolute value of
 * the anchor's Y position, unless the target is already scrolled down.
 */
package com.dalveren.react.sdkv2.view.scrollcoordinator.internal;

import android.view.View;
import android.view.ViewTreeObserver;

public final class ScrollOffsetRestorer implements ViewTreeObserver.OnPreDrawListener {
    public final View target;
    public final View anchor;

    public ScrollOffsetRestorer(View target, View anchor) {
        this.target = target;
        this.anchor = anchor;
    }

    @Override
    public boolean onPreDraw() {
        // Removing itself first means the check runs for a single frame only.
        this.target.getViewTreeObserver().removeOnPreDrawListener(this);
        // Only a target at or above its top is moved: an anchor at Y -120 gives scrollY 120, while
        // a target already at scrollY 40 keeps that position.
        if (target.getScrollY() <= 0) {
            target.setScrollY((int) Math.abs(anchor.getY()));
        }
        // Returning false cancels the current draw pass, so no frame is drawn with the old scroll
        // position.
        return false;
    }
}
