package com.ixtefen.android.uikit.tab;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.ixtefen.android.uikit.tab.cell.TabContentCell;
import com.ixtefen.android.uikit.tab.cell.TabHeaderCell;

/**
 * A TabView adapter built from cells: a content cell and a header cell per tab. The content cell
 * is the tab's page.
 */
public abstract class TabAdapter extends TabView.TabAdapter {

    public abstract void onRefresh();

    public abstract TabContentCell getContentCell(int position, Context context);

    public abstract TabHeaderCell getHeaderCell(int position, Context context);

    public abstract LinearLayout.LayoutParams getTabLayoutParams();

    @Override
    public View createView(int position, Context context) {
        return (View) getContentCell(position, context);
    }
}
