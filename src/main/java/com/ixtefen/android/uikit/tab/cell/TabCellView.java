package com.ixtefen.android.uikit.tab.cell;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A tab cell built from its own layout.
 */
public class TabCellView extends TabCell {

    public TabCellView(Context context) {
        super(context);
    }

    public TabCellView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
