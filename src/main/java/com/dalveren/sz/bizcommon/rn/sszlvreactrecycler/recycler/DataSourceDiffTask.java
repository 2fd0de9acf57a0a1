/*
 * Computes a RecyclerView diff between the previous and the new row lists on a background thread,
 * then applies it to the adapter on the main thread. doInBackground runs DiffUtil over
 * DiffCallback, which matches rows by rowId. DiffCallback counts a row's contents as unchanged
 * only when its pageKey is non-empty and equal and the row kept its position. onPostExecute does
 * nothing once the view has been dropped. Otherwise it swaps the adapter's list and dispatches the
 * updates, saving and restoring the layout manager state around the dispatch.
 */
package com.dalveren.sz.bizcommon.rn.sszlvreactrecycler.recycler;

import android.os.AsyncTask;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.AdapterListUpdateCallback;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.dalveren.sz.bizcommon.logger.BizLogger;

import java.util.List;

public final class DataSourceDiffTask extends AsyncTask<Void, Void, DiffUtil.DiffResult> {
    public final SszLvReactRecyclerView recyclerView;
    public final ReactRecyclerAdapter adapter;

    public List<RowData> oldItems;
    public List<RowData> newItems;

    public DataSourceDiffTask(
            SszLvReactRecyclerView recyclerView, ReactRecyclerAdapter adapter, List<RowData> oldItems, List<RowData> newItems) {
        this.recyclerView = recyclerView;
        this.adapter = adapter;
        this.oldItems = oldItems;
        this.newItems = newItems;
    }

    @Override
    public DiffUtil.DiffResult doInBackground(Void[] params) {
        // Passing true makes DiffUtil also detect moved rows, which costs more time; running here
        // keeps that cost off the main thread.
        DiffUtil.DiffResult result = DiffUtil.calculateDiff(new DiffCallback(oldItems, newItems), true);
        return result;
    }

    @Override
    public void onPostExecute(DiffUtil.DiffResult result) {
        SszLvReactRecyclerView rv = recyclerView;
        if (!rv.viewDropped) {
            // The layout manager state is captured before any notify call, so the restore below
            // brings back the anchor and offset from before the update.
            Parcelable savedLM = null;
            RecyclerView.LayoutManager lm = rv.getLayoutManager();
            if (lm != null) {
                savedLM = lm.onSaveInstanceState();
            }
            // The list must be swapped before dispatchUpdatesTo, because the notify calls it
            // issues make RecyclerView read getItemCount and items at the new positions.
            adapter.items = newItems;
            try {
                result.dispatchUpdatesTo(new AdapterListUpdateCallback(adapter));
            } catch (Throwable e) {
                // A throw from the dispatch is logged with the layout and scroll state instead of
                // crashing; the layout state is still restored below.
                BizLogger.logException(e, "isComputingLayout:" +recyclerView.isComputingLayout() + " rv.scrollState: "+ recyclerView.getScrollState()+ " thread " + Thread.currentThread().getName());
            }

            if (savedLM != null) {
                recyclerView.getLayoutManager().onRestoreInstanceState(savedLM);
            }
        }
    }

    public static final class DiffCallback extends DiffUtil.Callback {
        public List<RowData> oldItems;
        public List<RowData> newItems;

        public DiffCallback(List<RowData> oldData, List<RowData> newData) {
            this.oldItems = oldData;
            this.newItems = newData;
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            // TextUtils.isEmpty also covers null, so a row without an old pageKey is always
            // reported as changed and rebound on every update.
            if (TextUtils.isEmpty(oldItems.get(oldItemPosition).pageKey)) {
                return false;
            }

            if (!oldItems.get(oldItemPosition).pageKey.equals(newItems.get(newItemPosition).pageKey)) {
                return false;
            }
            // Equal keys still count as changed when the row moved; for example, old position 2
            // and new position 3 returns false, so the row is rebound with its new index.
            return oldItemPosition == newItemPosition;
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            // Only rowId identifies a row, so every old row needs a non-null rowId.
            return oldItems.get(oldItemPosition).rowId.equals(newItems.get(newItemPosition).rowId);
        }

        @Nullable
        @Override
        public Object getChangePayload(int oldItemPosition, int newItemPosition) {
            // The payload is the new pageKey; a non-empty payload list tells the adapter this is a
            // partial rebind.
            return newItems.get(newItemPosition).pageKey;
        }

        @Override
        public int getNewListSize() {
            return newItems.size();
        }

        @Override
        public int getOldListSize() {
            return oldItems.size();
        }
    }
}
