/*
 * Wraps a HorizontalScrollView by listening on its ViewTreeObserver and turning offset changes
 * into scroll types for dispatchScroll; scroll end comes from the inherited debounce.
 */
package com.dalveren.sz.bizcommon.rn.intersection.view.impl;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;

public final class HorizontalScrollableView extends DebouncedScrollableView<HorizontalScrollView>
        implements ViewTreeObserver.OnScrollChangedListener {
    public int lastScrollX;
    public int lastScrollY;

    public HorizontalScrollableView(HorizontalScrollView view) {
        super(3, view);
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

            // The tree-wide listener can fire without this view moving, so calls with unchanged
            // offsets are ignored; the last offsets start at 0.
            if (currentScrollX != lastScrollX || currentScrollY != lastScrollY) {
                int dY = currentScrollY - lastScrollY;
                int scrollType;
                // Vertical change wins over horizontal: dY > 0 gives 0, dY < 0 gives 2, otherwise
                // a positive dX gives 3 and anything else gives 1. Example: moving from (0,0) to
                // (120,0) gives dY 0 and dX 120, so the type is 3.
                if (dY > 0) {
                    scrollType = 0;
                } else if (dY < 0) {
                    scrollType = 2;
                } else {
                    int dX = currentScrollX - lastScrollX;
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
