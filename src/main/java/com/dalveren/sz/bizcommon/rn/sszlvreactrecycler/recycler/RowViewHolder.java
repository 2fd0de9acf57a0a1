package com.dalveren.sz.bizcommon.rn.sszlvreactrecycler.recycler;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Holds a RowContainerView as its item view. rowView is the JS-rendered row moved into the
 * container on first bind; executor lists the row's image views, collected once, whose images are
 * cleared each time the holder is rebound to another row.
 */
public final class RowViewHolder extends RecyclerView.ViewHolder {
    public View rowView;
    public List<View> executor;

    public RowViewHolder(RowContainerView container) {
        super(container);
    }

    /** Requires executor to be set. */
    public void bindExecutor() {
        for (View view : executor) {
            if (view instanceof ImageView) {
                ((ImageView) view).setImageDrawable(null);
            }
        }
    }
}
