package com.ixtefen.rnrecyclerview.libraryv2.recycler;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The holder view of one recycler row (fork build): a frame the adapter moves the pooled row view
 * into.
 */
public final class ReactItemContainer extends FrameLayout {
    public final ReactRecyclerAdapter adapter;

    public ReactItemContainer(Context context, ReactRecyclerAdapter adapter) {
        super(context);
        this.adapter = adapter;
    }
}
