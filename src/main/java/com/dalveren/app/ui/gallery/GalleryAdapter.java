/*
 * RecyclerView adapter over a list of GalleryItemInfo. On API 33 and later it adds one cell at
 * position 0 and shifts every item down by one, so getItemCount, getItemId, onBindViewHolder and
 * ItemClickListener all apply the same offset of one. Each bind wraps the item in a GalleryData
 * marked selected through the SelectionChecker and disabled through GalleryFilters. It also
 * attaches fresh click and check listeners that report through the SelectionCallback and
 * SelectionChecker fields.
 */
package com.dalveren.app.ui.gallery;

import android.os.Build;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dalveren.app.data.viewmodel.GalleryItemInfo;
import com.dalveren.app.util.GalleryFilters;

import java.util.ArrayList;
import java.util.List;

public final class GalleryAdapter extends RecyclerView.Adapter {
    /**
     * Passed to every GalleryItemView2 this adapter creates.
     */
    public final boolean multiSelect;

    /**
     * Filter argument for GalleryFilters.isAccepted; it is not final, and a change affects only
     * rows bound afterwards and later clicks.
     */
    public String currentPath;

    public interface SelectionCallback {
        void onItemClicked(ArrayList<GalleryData> items, int index, GalleryData selectedItem);

        void onSelectionLimitReached();
    }

    public interface SelectionChecker {
        boolean isPathSelected(String path);

        boolean canSelect(GalleryItemInfo item, boolean selected);
    }

    public List<GalleryItemInfo> items = new ArrayList<>();

    public SelectionCallback callback;

    public SelectionChecker checker;

    public static final class GalleryViewHolder extends RecyclerView.ViewHolder {
        /**
         * Null for a holder built around an AddItemView, which is why onBindViewHolder sets the
         * add-item cell's listener on itemView instead.
         */
        public GalleryItemView row;

        public GalleryViewHolder(GalleryItemView2 view) {
            super(view);
            this.row = view;
        }

        public GalleryViewHolder(AddItemView view) {
            super(view);
        }
    }

    public GalleryAdapter(boolean multiSelect, String currentPath) {
        this.multiSelect = multiSelect;
        this.currentPath = currentPath;
    }

    @Override
    public final int getItemCount() {
        // Example: 5 items give 6 positions on API 34 and 5 on API 32.
        return items.size() + ((Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) ? 0 : 1);
    }

    @Override
    public final long getItemId(int position) {
        if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) || position != 0) {
            return items.get(position - ((Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) ? 0 : 1)).hashCode();
        } else {
            // Fixed id for the add-item cell.
            return 10L;
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        GalleryViewHolder rowview = (GalleryViewHolder) holder;
        if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) || i != 0) {
            // On API 33 and later position 3 maps to items[2]; on older versions positions and
            // indices match.
            GalleryItemInfo info = items.get(i - ((Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) ? 0 : 1));
            String path = info.getPath();
            GalleryData data = GalleryData.fromItemInfo(info,
                checker != null && checker.isPathSelected(path),
                !GalleryFilters.isAccepted(info, currentPath)
                );

            rowview.row.bind(data);

            // Fresh listeners on every bind make a recycled holder's listeners refer to the data
            // just bound, not to the previous item's.
            rowview.row.setOnClickListener(new ItemClickListener(this, rowview, data));
            rowview.row.setCheckedChangeListener(new CheckChangeListener(this, data, info, rowview));
        } else {
            rowview.itemView.setOnClickListener(new ActionClickListener(this));
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        RecyclerView.ViewHolder viewHolder;

        // 10 is the type getItemViewType returns for position 0 on API 33 and later.
        if (i == 10) {
            AddItemView view = new AddItemView(viewGroup.getContext());
            // The views are built in code, so onFinishInflate is called by hand to run their
            // inflate step.
            view.onFinishInflate();
            viewHolder = new GalleryViewHolder(view);
        } else {
            GalleryItemView2 view = new GalleryItemView2(viewGroup.getContext(), multiSelect);
            view.onFinishInflate();
            viewHolder = new GalleryViewHolder(view);
        }

        return viewHolder;
    }

    // From Android 13 on, the first cell is the add-item view
    @Override
    public final int getItemViewType(int position) {
        return position == 0 && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) ? 10 : 11;
    }
}
