package com.ixtefen.android.uikit.tab.cell;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A tab's content view. The lifecycle calls are hooks: a cell overrides those it needs.
 * release() is called when the pager drops the page, and ends the cell like onDestroy().
 */
public abstract class TabCell extends FrameLayout implements TabContentCell {

    public TabCell(Context context) {
        super(context);
    }

    public TabCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onHide() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void refresh() {
    }

    @Override
    public void release() {
        onDestroy();
    }
}
