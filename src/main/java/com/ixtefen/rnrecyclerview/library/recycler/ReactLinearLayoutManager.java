/*
 * Linear layout for the React recycler view that can be locked against scrolling and that reports
 * each finished layout pass back to the view's event dispatcher. Scrolling is allowed only while
 * scrollEnabled is true and the base orientation permits it. After every completed layout, a
 * didLayoutChange scroll event is built from the owning view's id, event key and layout manager
 * and then dispatched, but only when that view has notifyLayoutChange set and holds a linear
 * layout manager.
 */
package com.ixtefen.rnrecyclerview.library.recycler;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtefen.rnrecyclerview.library.scroll.ScrollEvent;
import com.ixtefen.rnrecyclerview.library.util.EventUtils;

public class ReactLinearLayoutManager extends LinearLayoutManager {
    public boolean scrollEnabled = true;
    public ReactRecyclerView recyclerView;

    public ReactLinearLayoutManager(Context context, ReactRecyclerView recyclerView) {
        super(context);
        this.recyclerView = recyclerView;
    }

    /**
     * This constructor leaves recyclerView null, and onLayoutCompleted reads it, so it must be
     * assigned before the first layout pass.
     */
    public ReactLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setScrollEnabled(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

    @Override
    public final boolean canScrollHorizontally() {
        return scrollEnabled && super.canScrollHorizontally();
    }

    @Override
    public boolean canScrollVertically() {
        return scrollEnabled && super.canScrollVertically();
    }

    @Override
    public final void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        ReactRecyclerView view = recyclerView;
        int id = view.getId();
        String eventKey = view.eventKey;
        ReactLinearLayoutManager layoutManager = view.linearLayoutManager;
        ScrollEvent event;
        if (view.notifyLayoutChange && layoutManager != null) {
            event = EventUtils.createScrollEvent(id, "didLayoutChange", Integer.MIN_VALUE, Integer.MIN_VALUE,
                    eventKey, layoutManager, view);
        } else {
            event = null;
        }
        if (event != null) {
            view.eventDispatcher.dispatchEvent(event);
        }
    }
}
