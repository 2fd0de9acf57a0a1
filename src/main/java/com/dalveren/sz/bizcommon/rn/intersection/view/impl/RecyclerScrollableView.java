/*
 * Wraps a RecyclerView through an OnScrollListener: onScrolled deltas become scroll types for
 * dispatchScroll, and the idle scroll state triggers notifyEnd directly instead of a timer.
 */
package com.dalveren.sz.bizcommon.rn.intersection.view.impl;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public final class RecyclerScrollableView extends AbsScrollableView<RecyclerView> {
    /**
     * Kept so detach can remove the same listener instance that was added.
     */
    public RecyclerView.OnScrollListener scrollListener;

    public RecyclerScrollableView(RecyclerView view) {
        super(0, view);
        view.addOnScrollListener(scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                int scrollType;
                // dy takes precedence over dx: dy 0 with dx -40 gives type 1, and a call where
                // both deltas are 0 gives 0.
                if (dy > 0) {
                    scrollType = 0;
                } else if (dy < 0) {
                    scrollType = 2;
                } else {
                    if (dx > 0) {
                        scrollType = 3;
                    } else if (dx < 0) {
                        scrollType = 1;
                    } else {
                        scrollType = 0;
                    }
                }
                dispatchScroll(scrollType);
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // A settled fling and a released drag both end in the idle state, so each gesture
                // produces one notifyEnd.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    notifyEnd();
                }
            }
        });
    }

    @Override
    public void detach() {
        RecyclerView recyclerView = getView();
        if (recyclerView != null) {
            recyclerView.removeOnScrollListener(scrollListener);
        }
        scrollListener = null;
    }
}
