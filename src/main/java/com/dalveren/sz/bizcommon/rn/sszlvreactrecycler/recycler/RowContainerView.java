package com.dalveren.sz.bizcommon.rn.sszlvreactrecycler.recycler;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The list's cell: it holds the JS-rendered row view, which React lays out, and takes that row's
 * size, so the list places its cells as React sized the rows. An empty cell has no size.
 */
public final class RowContainerView extends FrameLayout {
    public final ReactRecyclerAdapter adapter;

    public RowContainerView(Context context, ReactRecyclerAdapter adapter) {
        super(context);
        this.adapter = adapter;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (getChildCount() > 0) {
            View row = getChildAt(0);
            setMeasuredDimension(row.getWidth(), row.getHeight());
        } else {
            setMeasuredDimension(0, 0);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The row is placed by React.
    }
}
