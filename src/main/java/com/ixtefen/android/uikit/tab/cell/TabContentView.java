package com.ixtefen.android.uikit.tab.cell;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A tab cell that hosts other views as the tab's content.
 */
public class TabContentView extends TabCell {

    public TabContentView(Context context) {
        super(context);
    }

    public TabContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
