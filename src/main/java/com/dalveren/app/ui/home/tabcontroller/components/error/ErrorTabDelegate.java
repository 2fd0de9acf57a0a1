/*
 * Tab component whose cell is an ErrorTabView built on the host activity. On selection it
 * refreshes the host's action bar holder layout, and it skips that step when the host has no
 * holder.
 */
package com.dalveren.app.ui.home.tabcontroller.components.error;

import com.ixtefen.android.uikit.tab.cell.TabCellView;
import com.dalveren.app.ui.base.BaseActivity;
import com.dalveren.app.ui.home.error.ErrorTabView;
import com.dalveren.app.ui.home.tabcontroller.components.TabComponent;
import com.dalveren.app.ui.home.tabcontroller.components.TabData;

import org.jetbrains.annotations.NotNull;

public final class ErrorTabDelegate extends TabComponent<TabData> {

    public ErrorTabDelegate(@NotNull BaseActivity p, @NotNull TabData tabData) {
        super(p, tabData);
    }

    @Override
    @NotNull
    public final TabCellView createCell() {
        BaseActivity p = this.host;
        ErrorTabView errorView = new ErrorTabView(p);
        // onFinishInflate is called directly after construction so the view's setup runs before
        // the cell is returned.
        errorView.onFinishInflate();
        return errorView;
    }

    @Override
    public final void onSelected() {
        if (this.host.actionBarHolder != null) {
            this.host.actionBarHolder.refreshLayout();
        }
    }
}
