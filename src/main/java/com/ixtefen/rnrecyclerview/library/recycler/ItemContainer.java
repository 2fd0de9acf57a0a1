package com.ixtefen.rnrecyclerview.library.recycler;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The holder view of one recycler row: a frame the adapter moves the pooled row view into.
 */
public final class ItemContainer extends FrameLayout {
    public final ReactRecyclerAdapter adapter;

    public ItemContainer(Context context, ReactRecyclerAdapter adapter) {
        super(context);
        this.adapter = adapter;
    }
}
