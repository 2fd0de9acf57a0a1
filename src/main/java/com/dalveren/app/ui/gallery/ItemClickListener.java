/*
 * Click handler for a gallery row. When a callback is set and the holder is still bound, it
 * gathers every selected item that passes the adapter's filter and reports the click through the
 * adapter's callback.
 */
package com.dalveren.app.ui.gallery;

import android.os.Build;
import android.view.View;

import com.dalveren.app.data.viewmodel.GalleryItemInfo;
import com.dalveren.app.util.GalleryFilters;

import java.util.ArrayList;

public final class ItemClickListener implements View.OnClickListener {
    public final GalleryAdapter owner;

    public final GalleryData data;

    public final GalleryAdapter.GalleryViewHolder holder;

    public ItemClickListener(
        final GalleryAdapter owner,
        final GalleryAdapter.GalleryViewHolder holder, final GalleryData data
    ) {
        this.owner = owner;
        this.holder = holder;
        this.data = data;
    }

    @Override
    public final void onClick(View v) {
        GalleryAdapter.SelectionCallback callback = owner.callback;
        // -1 is RecyclerView.NO_POSITION, meaning the holder is no longer bound to a position, so
        // such clicks are dropped.
        if (callback != null && holder.getAdapterPosition() != -1) {
            // Collect the selected items that pass the current filter
            ArrayList<GalleryData> list = new ArrayList<>();
            for (GalleryItemInfo info : owner.items) {
                boolean accepted = GalleryFilters.isAccepted(info, owner.currentPath);
                String path = info.getPath();
                GalleryAdapter.SelectionChecker checker = owner.checker;
                if (checker != null && checker.isPathSelected(path) && accepted) {
                    // Each entry is rebuilt from its GalleryItemInfo with false as the third
                    // argument; with no checker the list stays empty, but the callback still runs.
                    list.add(GalleryData.fromItemInfo(info, checker.isPathSelected(info.getPath()), false));
                }
            }
            // The index is into owner.items, not into the list built above: on API 33 and later a
            // tap at position 4 reports 3.
            callback.onItemClicked(
                list,
                holder.getAdapterPosition() - (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU ? 0 : 1),
                data);
        }
    }
}
