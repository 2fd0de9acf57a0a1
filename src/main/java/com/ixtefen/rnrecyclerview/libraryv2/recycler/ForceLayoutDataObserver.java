/*
 * Calls the recycler view's forceLayout on each of the six adapter change notifications, ignoring
 * positions, counts and payloads, so any insert, remove, move or content change marks the view for
 * a new layout pass.
 */
package com.ixtefen.rnrecyclerview.libraryv2.recycler;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public final class ForceLayoutDataObserver extends RecyclerView.AdapterDataObserver {
    public final ReactRecyclerView recyclerView;

    public ForceLayoutDataObserver(ReactRecyclerView recyclerView) {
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
