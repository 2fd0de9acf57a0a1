package com.ixtefen.rnrecyclerview.library.util;

import com.ixtefen.rnrecyclerview.library.recycler.ReactLinearLayoutManager;
import com.ixtefen.rnrecyclerview.library.recycler.ReactRecyclerView;
import com.ixtefen.rnrecyclerview.library.scroll.ScrollEvent;

/**
 * Builds the recycler list's scroll events with the rows its layout manager shows.
 */
public final class EventUtils {

    private EventUtils() {
    }

    public static ScrollEvent createScrollEvent(int viewTag, String eventName, int dy, int offsetY, String eventKey,
            ReactLinearLayoutManager layoutManager, ReactRecyclerView view) {
        return new ScrollEvent(viewTag, eventName, dy, offsetY, eventKey,
                layoutManager.findFirstVisibleItemPosition(), layoutManager.findLastVisibleItemPosition());
    }
}
