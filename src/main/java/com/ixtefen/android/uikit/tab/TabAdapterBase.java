package com.ixtefen.android.uikit.tab;

import android.content.Context;
import android.view.View;

import com.ixtefen.android.uikit.tab.cell.TabCell;
import com.ixtefen.android.uikit.tab.cell.TabTitleCell;

/**
 * A TabView adapter built from cells: each tab has a content cell (its page) and a title cell
 * (its header in the tab strip). A position without a cell gets none.
 */
public abstract class TabAdapterBase extends TabView.TabAdapter {

    public abstract TabCell createCell(int position, Context context);

    public abstract TabTitleCell createTabTitle(int position, Context context);

    /**
     * Called after the host has rebuilt its tabs from this adapter.
     */
    public void onDataSetChanged() {
    }

    @Override
    public View createView(int position, Context context) {
        return createCell(position, context);
    }
}
