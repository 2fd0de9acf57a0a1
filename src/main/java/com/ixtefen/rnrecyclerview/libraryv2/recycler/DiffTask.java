/*
 * Computes a DiffUtil diff between two lists of ReactRecyclerData on a background thread and
 * applies it to the adapter on the main thread. Items match by id, and a changed item carries its
 * new state string as payload. onPostExecute swaps the adapter's list, dispatches the diff and
 * restores the layout manager's saved state around it.
 */
package com.ixtefen.rnrecyclerview.libraryv2.recycler;

import android.os.AsyncTask;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.recyclerview.widget.AdapterListUpdateCallback;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public final class DiffTask extends AsyncTask<Void, Void, DiffUtil.DiffResult> {
    public static final class DiffCallback extends DiffUtil.Callback {
        public List<ReactRecyclerData> oldItems;
        public List<ReactRecyclerData> newItems;
        public DiffCallback(List<ReactRecyclerData> oldItems, List<ReactRecyclerData> newItems) {
            this.oldItems = oldItems;
            this.newItems = newItems;
        }

        @Override
        public int getOldListSize() {
            return oldItems.size();
        }

        @Override
        public int getNewListSize() {
            return newItems.size();
        }

        /**
         * Content counts as unchanged only when the old state is non-empty, equals the new state
         * and the item has not moved; for example an item with state "a" moving from position 2 to
         * 3 is reported changed and rebound with payload "a".
         */
        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            if (TextUtils.isEmpty(oldItems.get(oldItemPosition).state)) {
                return false;
            }
            if (!oldItems.get(oldItemPosition).state.equals(newItems.get(newItemPosition).state)) {
                return false;
            }

            return oldItemPosition == newItemPosition;
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            return oldItems.get(oldItemPosition).id.equals(newItems.get(newItemPosition).id);
        }

        /**
         * The new state string becomes the payload that ReactRecyclerAdapter.onBindViewHolder
         * receives for a changed item.
         */
        @Override
        public Object getChangePayload(int oldItemPosition, int newItemPosition) {
            return newItems.get(newItemPosition).state;
        }
    }

    public final ReactRecyclerView recyclerView;
    public final ReactRecyclerAdapter adapter;
    public List<ReactRecyclerData> oldItems;
    public List<ReactRecyclerData> newItems;

    public DiffTask(ReactRecyclerView recyclerView, ReactRecyclerAdapter adapter, List<ReactRecyclerData> oldItems, List<ReactRecyclerData> newItems) {
        this.recyclerView = recyclerView;
        this.adapter = adapter;
        this.oldItems = oldItems;
        this.newItems = newItems;
    }

    @Override
    public DiffUtil.DiffResult doInBackground(Void... params) {
        // Passing true turns on move detection; both lists are read here on a background thread,
        // so they must not be changed until the task finishes.
        return DiffUtil.calculateDiff(new DiffCallback(oldItems, newItems),true);
    }

    @Override
    public void onPostExecute(DiffUtil.DiffResult result) {
        ReactRecyclerView rv = recyclerView;
        ReactRecyclerAdapter adp = adapter;
        // A destroyed view gets no update, and the adapter keeps its old list.
        if (rv.isDestroyed) {
            return;
        }

        // Save the scroll position so it can be restored after the update
        Parcelable state = null;
        // The state is taken before the notify calls so that the restore below can undo any scroll
        // shift they cause.
        RecyclerView.LayoutManager layoutManager = rv.getLayoutManager();
        if(layoutManager != null){
            state = layoutManager.onSaveInstanceState();
        }

        // The list is swapped before dispatching so that the notify callbacks, and any rebinding
        // they trigger, read positions from the new list.
        adp.items = newItems;

        result.dispatchUpdatesTo(new AdapterListUpdateCallback(adp));

        newItems.size();

        if (state != null ) {
            recyclerView.getLayoutManager().onRestoreInstanceState(state);
        }
    }
}
