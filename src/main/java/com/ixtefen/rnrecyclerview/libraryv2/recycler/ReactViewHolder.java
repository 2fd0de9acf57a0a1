package com.ixtefen.rnrecyclerview.libraryv2.recycler;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalveren.sz.picuploadsdk.Logger2;

import java.util.ArrayList;

public final class ReactViewHolder extends RecyclerView.ViewHolder {
    public final View rowView;

    /**
     * Tagged image views of the row. This is null until bindItem first collects them.
     */
    public ArrayList imageViews;

    public ReactViewHolder(ReactItemContainer container, View rowView) {
        //The ReactItemContainer instance becomes the ViewHolder's itemView
        super(container);
        this.rowView = rowView;
    }

    /**
     * Requires imageViews to be set. Entries that are not ImageViews are skipped, and images
     * Logger2.isSameDrawable keeps stay.
     */
    public void clearImages() {
        for (View v : (ArrayList<View>) imageViews) {
            if (v instanceof ImageView) {
                ImageView img = (ImageView) v;
                if (!Logger2.isSameDrawable(null, img)) {
                    img.setImageDrawable(null);
                }
            }
        }
    }
}
