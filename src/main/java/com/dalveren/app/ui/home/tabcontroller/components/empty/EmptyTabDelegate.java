/*
 * Tab component whose cell is an EmptyTabCell built on the host activity; when the tab is
 * selected, it only asks the host's action bar holder to refresh its layout.
 */
package com.dalveren.app.ui.home.tabcontroller.components.empty;

import com.ixtefen.android.uikit.tab.cell.TabCellView;
import com.dalveren.app.ui.base.BaseActivity;
import com.dalveren.app.ui.home.tabcontroller.components.TabComponent;
import com.dalveren.app.ui.home.tabcontroller.components.TabData;

import org.jetbrains.annotations.NotNull;

public final class EmptyTabDelegate extends TabComponent<TabData> {

    public EmptyTabDelegate(@NotNull BaseActivity p, @NotNull TabData tabData) {
        super(p, tabData);
    }

    @Override
    @NotNull
    public final TabCellView createCell() {
        return new EmptyTabCell(this.host);
    }

    @Override
    public final void onSelected() {
        // The host may have no action bar holder, and then selecting the tab does nothing.
        if (this.host.actionBarHolder != null) {
            this.host.actionBarHolder.refreshLayout();
        }
    }
}
