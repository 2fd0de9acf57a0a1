/*
 * Touch contract: consumeTouch answers whether an event is taken, and onTouchEvent handles an
 * event.
 */
package com.ixbevo.dynamic.render.view.expandable;

import android.view.MotionEvent;

import org.jetbrains.annotations.NotNull;

public interface ExpandableTouchHandler {
    boolean consumeTouch(@NotNull MotionEvent e);

    void onTouchEvent(@NotNull MotionEvent event);
}
