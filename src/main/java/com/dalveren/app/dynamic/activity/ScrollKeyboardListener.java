/*
 * Gesture listener for the scroll-aware layout that hides the soft keyboard on each scroll event
 * while the layout's scrollHideKeyboard setting is on.
 */
package com.dalveren.app.dynamic.activity;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.renreren.common.widget.input.InputHelper;
import com.dalveren.sz.picuploadsdk.Logger2;

import org.jetbrains.annotations.NotNull;

public final class ScrollKeyboardListener extends GestureDetector.SimpleOnGestureListener {
    public final ScrollListenRelativeLayout scrollLayout;

    public ScrollKeyboardListener(ScrollListenRelativeLayout scrollLayout) {
        this.scrollLayout = scrollLayout;
    }

    @Override
    public final boolean onScroll(MotionEvent e1, @NotNull MotionEvent e2, float distanceX, float distanceY) {
        if (scrollLayout.getScrollHideKeyboard()) {
            Logger2.e("DynamicBaseListActivity", "ScrollListenRelativeLayout GestureDetector onScrolled ----> dx: " + distanceX + ", dy: " + distanceY);
            InputHelper.hideKeyboard(scrollLayout.getContext());
        }
        // Returning false leaves the scroll unconsumed, so the gesture still reaches normal
        // scrolling.
        return false;
    }
}
