package com.dalveren.app.ui.home.native_home.page;

import android.view.MotionEvent;
import android.view.View;

/**
 * Returning true consumes the event, so touches go no further while scrolling is disallowed.
 */
public final class BlockTouchListener implements View.OnTouchListener {

    public final NativeHomeView view;

    public BlockTouchListener(NativeHomeView aView) {
        view = aView;
    }

    @Override
    public final boolean onTouch(View touchedView, MotionEvent event) {
        // Block touch events if the view is not supposed to scroll
        return !view.homeViewCanScroll;
    }
}
