/*
 * Adapts BottomTabManager's tab components to the TabAdapter contract. The tab count equals the
 * component list size. Content cells come from each component's lazy cell, with an ErrorTabView
 * when lookup fails. Header cells are new hidden views with wrap-content layout params.
 * getReactTagAt reads the React tag from React or lazy tab cells.
 */
package com.dalveren.app.ui.home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ixtefen.android.appkit.logging.AppLogger;
import com.ixtefen.android.uikit.tab.TabAdapter;
import com.ixtefen.android.uikit.tab.cell.TabContentCell;
import com.ixtefen.android.uikit.tab.cell.TabHeaderCell;
import com.dalveren.app.ui.home.error.ErrorTabView;
import com.dalveren.app.ui.home.react.ReactTabView;
import com.dalveren.app.ui.home.tabcontroller.BottomTabManager;
import com.dalveren.app.ui.home.tabcontroller.components.TabComponent;

public final class HomeTabAdapter extends TabAdapter {
    public final BottomTabManager tabController;
    /**
     * Starts at -1 and is the value passed to the me tab's setSubIndex.
     */
    public int selectedIndex = -1;

    public HomeTabAdapter(BottomTabManager tabController) {
        this.tabController = tabController;
    }

    // region TabAdapter
    @Override
    public void onRefresh() {
    }

    @Override
    public int getCount() {
        return tabController.tabComponents.size();
    }

    @Override
    public TabContentCell getContentCell(int position, Context context) {
        try {
            // The cell comes from the component's lazyCell. Any exception, including an
            // out-of-range position, is logged and replaced by an inflated ErrorTabView, so a cell
            // is always returned.
            TabContentCell cell = (TabContentCell) ((TabComponent) tabController.tabComponents.get(position))
                    .lazyCell.getValue();
            // Syncs only when both the fetched cell and the me tab's cell are LazyTabView
            // instances.
            if (cell instanceof LazyTabView && tabController.getTabCell(
                    tabController.indexOfTab("me")) instanceof LazyTabView) {
                selectedIndex = selectedIndex;
                // keep the me tab's sub index in sync
                ((LazyTabView) tabController.getTabCell(tabController.indexOfTab("me"))).setSubIndex(selectedIndex);
            }

            return cell;
        } catch (Exception e) {
            AppLogger.logException(e);

            ErrorTabView errorView = new ErrorTabView(context);
            // The error view is built in code rather than inflated, so its onFinishInflate
            // callback is invoked by hand.
            errorView.onFinishInflate();
            return errorView;
        }
    }

    @Override
    public TabHeaderCell getHeaderCell(int position, Context context) {
        HomeTabCellView cellView = new HomeTabCellView(context);
        // Each position gets a new header set to GONE, so the tab strip shows no headers.
        cellView.setVisibility(View.GONE);
        return cellView;
    }

    @Override
    public LinearLayout.LayoutParams getTabLayoutParams() {
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
    // endregion

    public int getReactTagAt(int position) {
        // Returns 0 for any cell that is neither a ReactTabView nor a LazyTabView.
        TabContentCell cell = tabController.getTabCell(position);
        if (cell instanceof ReactTabView) {
            return ((ReactTabView) cell).getReactTag();
        } else if (cell instanceof LazyTabView) {
            return ((LazyTabView) cell).getReactTag();
        } else {
            return 0;
        }
    }
}
