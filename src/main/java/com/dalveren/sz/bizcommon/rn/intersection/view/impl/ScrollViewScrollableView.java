/*
 * Wraps a plain ScrollView through its ViewTreeObserver scroll listener, turning offset changes
 * into scroll types for dispatchScroll; scroll end comes from the inherited debounce.
 */
package com.dalveren.sz.bizcommon.rn.intersection.view.impl;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ScrollView;

public final class ScrollViewScrollableView extends DebouncedScrollableView<ScrollView>
    implements ViewTreeObserver.OnScrollChangedListener {
    public int lastScrollX;
    public int lastScrollY;

    public ScrollViewScrollableView(ScrollView view) {
        super(0, view);
        view.getViewTreeObserver().addOnScrollChangedListener(this);
    }

    @Override
    public void detach() {
        View view = getView();
        handler.removeCallbacks(endRunnable);
        if (view != null) {
            view.getViewTreeObserver().removeOnScrollChangedListener(this);
        }
    }

    @Override
    public void onScrollChanged() {
        View view = getView();
        if (view != null) {
            int currentScrollX = view.getScrollX();
            int currentScrollY = view.getScrollY();

            // Calls with unchanged offsets are ignored, since the listener can fire for scrolls
            // elsewhere in the tree; the last offsets start at 0.
            if (currentScrollX != lastScrollX || currentScrollY != lastScrollY) {
                // dY is the previous offset minus the current one: scrolling from 400 to 350 gives
                // dY 50 and type 0. An unchanged y falls through to dX, where a positive value
                // gives 3 and anything else gives 1.
                int dY =  lastScrollY - currentScrollY;
                int scrollType;
                if (dY > 0) {
                    scrollType = 0;
                } else if (dY < 0) {
                    scrollType = 2;
                } else {
                    int dX =  lastScrollX -currentScrollX;
                    if (dX > 0) {
                        scrollType = 3;
                    } else {
                        scrollType = 1;
                    }
                }
                lastScrollX = currentScrollX;
                lastScrollY = currentScrollY;
                dispatchScroll(scrollType);
            }
        }
    }
}
