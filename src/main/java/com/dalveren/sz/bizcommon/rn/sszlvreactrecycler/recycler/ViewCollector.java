package com.dalveren.sz.bizcommon.rn.sszlvreactrecycler.recycler;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Any change of the list's rows, of any kind or range, flags the list for a full layout on its
 * next pass, so row views moved into new containers are placed again.
 */
public final class ViewCollector extends RecyclerView.AdapterDataObserver {
    public final SszLvReactRecyclerView recyclerView;

    public ViewCollector(SszLvReactRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public void onChanged() {
        recyclerView.forceLayout();
    }

    @Override
    public void onItemRangeChanged(int positionStart, int itemCount, @Nullable Object payload) {
        recyclerView.forceLayout();
    }

    @Override
    public void onItemRangeChanged(int positionStart, int itemCount) {
        recyclerView.forceLayout();
    }

    @Override
    public void onItemRangeInserted(int positionStart, int itemCount) {
        recyclerView.forceLayout();
    }

    @Override
    public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
        recyclerView.forceLayout();
    }

    @Override
    public void onItemRangeRemoved(int positionStart, int itemCount) {
        recyclerView.forceLayout();
    }
}
