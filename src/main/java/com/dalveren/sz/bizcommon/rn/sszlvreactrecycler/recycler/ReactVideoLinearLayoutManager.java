/*
 * A linear layout manager that, after each completed layout pass, sends a "didLayoutChange"
 * visibility event for its recycler view, but only when visibility events are enabled on that
 * view.
 */
package com.dalveren.sz.bizcommon.rn.sszlvreactrecycler.recycler;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalveren.sz.bizcommon.rn.sszlvreactrecycler.scroll.ScrollEventFactory;
import com.dalveren.sz.bizcommon.rn.sszlvreactrecycler.util.VisibilityEvents;

public class ReactVideoLinearLayoutManager extends LinearLayoutManager {
    public SszLvReactRecyclerView recyclerView;
    public ReactVideoLinearLayoutManager(Context context, SszLvReactRecyclerView recyclerView) {
        super(context);
        this.recyclerView = recyclerView;
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        // The superclass runs first so child positions are final before visibility is computed
        // from them.
        super.onLayoutCompleted(state);
        ScrollEventFactory visibilityEvent = null;

        SszLvReactRecyclerView recyclerView = this.recyclerView;
        int id = recyclerView.getId();
        String dataKey = recyclerView.dataSourceKey;
        LinearLayoutManager layoutManager = recyclerView.layoutManager;
        if (recyclerView.visibilityEventsEnabled && layoutManager != null) {
            visibilityEvent =
                    VisibilityEvents.create(id, "didLayoutChange", Integer.MIN_VALUE, Integer.MIN_VALUE,  dataKey, layoutManager, recyclerView);
        }
        if (visibilityEvent != null) {
            recyclerView.eventDispatcher.dispatchEvent(visibilityEvent);
        }

    }

    /**
     * This constructor leaves recyclerView unset; it must be assigned before the first layout,
     * because onLayoutCompleted dereferences it.
     */
    public ReactVideoLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
