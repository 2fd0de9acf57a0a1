/*
 * Computes a list diff between the old and new cell nodes on a background thread, then on the UI
 * thread swaps the adapter's list and replays the diff as fine-grained adapter notifications.
 * ItemDiffCallback matches cells by key, and treats a cell as changed when its text differs or its
 * index moved, handing the new text on as payload. The scroll position is kept by saving the
 * layout manager state before the notifications and restoring it after. The whole apply step is
 * skipped once the view is released.
 */
package com.ixtefen.rnrecyclerview.library.recycler;

import android.os.AsyncTask;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.recyclerview.widget.AdapterListUpdateCallback;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public final class AdapterDiffTask extends AsyncTask<Void, Void, DiffUtil.DiffResult> {
    public final ReactRecyclerView recyclerView;
    public final ReactRecyclerAdapter adapter;
    public List<CellTemplateNode> oldItems;
    public List<CellTemplateNode> newItems;

    public AdapterDiffTask(ReactRecyclerView recyclerView, ReactRecyclerAdapter adapter,
                    List<CellTemplateNode> oldItems, List<CellTemplateNode> newItems) {
        this.recyclerView = recyclerView;
        this.adapter = adapter;
        this.oldItems = oldItems;
        this.newItems = newItems;
    }

    public static final class ItemDiffCallback extends DiffUtil.Callback {

        public List<CellTemplateNode> oldItems;
        public List<CellTemplateNode> newItems;

        public ItemDiffCallback(List<CellTemplateNode> oldItems, List<CellTemplateNode> newItems) {
            this.oldItems = oldItems;
            this.newItems = newItems;
        }

        @Override
        public final int getOldListSize() {
            return oldItems.size();
        }

        @Override
        public final int getNewListSize() {
            return newItems.size();
        }

        @Override
        public final boolean areItemsTheSame(int oldIndex, int newIndex) {
            return oldItems.get(oldIndex).key.equals(newItems.get(newIndex).key);
        }

        /**
         * Example: old index 2 and new index 3 both holding text "a" return false because the
         * index differs, so DiffUtil reports a change with payload "a" as well as the move.
         */
        @Override
        public final boolean areContentsTheSame(int oldIndex, int newIndex) {
            // A cell whose old text is null or empty always counts as changed, so it is rebound on
            // every diff even when nothing else differs.
            if (TextUtils.isEmpty(oldItems.get(oldIndex).text)) {
                return false;
            }
            // contents only count as unchanged when the item also keeps its position
            return oldItems.get(oldIndex).text.equals(newItems.get(newIndex).text)
                    && oldIndex == newIndex;
        }

        @Override
        public final Object getChangePayload(int oldIndex, int newIndex) {
            // DiffUtil asks for this only for pairs that match by key but differ in contents; the
            // new text becomes the payload passed to onBindViewHolder.
            return newItems.get(newIndex).text;
        }
    }

    @Override
    public final DiffUtil.DiffResult doInBackground(Void[] voids) {
        // With detectMoves set to true, reordered keys produce move notifications instead of a
        // remove plus an insert.
        return DiffUtil.calculateDiff(new ItemDiffCallback(oldItems, newItems), true);
    }

    @Override
    public final void onPostExecute(DiffUtil.DiffResult diffResult) {
        // Once the view is released the result is dropped and the adapter keeps its old list.
        if (recyclerView.released) {
            return;
        }
        Parcelable state = null;
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager != null) {
            state = layoutManager.onSaveInstanceState();
        }
        // The list must be replaced before dispatching, because the notifications trigger binds
        // that read adapter.items at the new positions.
        adapter.items = newItems;
        diffResult.dispatchUpdatesTo(new AdapterListUpdateCallback(adapter));
        // Restoring the saved state re-applies the pre-update scroll position on the next layout,
        // so insertions above it do not shift what is shown.
        if (state != null) {
            recyclerView.getLayoutManager().onRestoreInstanceState(state);
        }
    }
}
