/*
 * Plain TabHeaderCell subclass; the adapter creates these as hidden tab headers.
 */
package com.dalveren.app.ui.home;

import android.content.Context;

import com.ixtefen.android.uikit.tab.cell.TabHeaderCell;

public final class HomeTabCellView extends TabHeaderCell {
    public HomeTabCellView(Context context) {
        super(context);
    }
}
