package com.ixtefen.android.uikit.tab.cell;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A tab's title in the tab strip of a BaseTabView. The selected tab's title is marked selected.
 */
public abstract class TabTitleCell extends TabHeaderCell {

    public TabTitleCell(Context context) {
        super(context);
    }

    public TabTitleCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
