package com.ixtefen.android.uikit.tab.cell;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A tab's header (its title in the tab strip). The selected tab's header is marked selected.
 */
public class TabHeaderCell extends FrameLayout {

    public TabHeaderCell(Context context) {
        super(context);
    }

    public TabHeaderCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
