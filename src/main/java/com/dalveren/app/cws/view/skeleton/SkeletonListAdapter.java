/*
 * Supplies placeholder rows for the skeleton list. getItemCount returns the public itemCount
 * field, and each row inflates cws_item_layout_card_skeleton_item with an icon sized to spacing.
 * Callers set both fields and then call notifyDataSetChanged, as SkeletonRNViewHolder does.
 */
package com.dalveren.app.cws.view.skeleton;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beeasy.toppay.R;

import com.dalveren.sz.picuploadsdk.Logger2;

import org.jetbrains.annotations.NotNull;

public final class SkeletonListAdapter extends RecyclerView.Adapter {
    public int spacing;
    public int itemCount;

    public static final class SkeletonItemViewHolder extends RecyclerView.ViewHolder {
        /**
         * Copied from spacing when the holder is created, so holders made before a later change to
         * spacing keep the old size when rebound.
         */
        public final int size;
        @NotNull
        public final TextView iconView;

        public SkeletonItemViewHolder(final int size, @NotNull final View view) {
            super(view);
            this.size = size;

            View findViewById = view.findViewById(R.id.icon_skeleton);
            this.iconView = (TextView) findViewById;
        }
    }

    @NotNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NotNull final ViewGroup parent,
            final int viewType) {
        var inflater = LayoutInflater.from(parent.getContext());
        var view = inflater.inflate(
                R.layout.cws_item_layout_card_skeleton_item, parent, false);
        int size = this.spacing;
        var holder = new SkeletonItemViewHolder(size, view);
        Logger2.e("CwsContentActivity",
                "[SkeletonListAdapter] onCreateViewHolder holder: " + holder);
        return holder;
    }

    @Override
    public int getItemCount() {
        return this.itemCount;
    }

    @Override
    public void onBindViewHolder(@NotNull RecyclerView.ViewHolder holder, int position) {
        var viewHolder = (SkeletonItemViewHolder) holder;
        Logger2.e("CwsContentActivity",
                "[SkeletonListAdapter] onCreateViewHolder position: " + viewHolder.getPosition());
        int size = viewHolder.size;
        // Resizes only for a positive size that differs from the icon's current height. Before the
        // first layout the height is 0, so a size of 40 sets the icon to 40 by 40. A size of 0
        // leaves the layout's own dimensions.
        if (size > 0 && size != viewHolder.iconView.getHeight()) {
            viewHolder.iconView.getLayoutParams().height = viewHolder.size;
            viewHolder.iconView.getLayoutParams().width = viewHolder.size;
        }
    }
}
