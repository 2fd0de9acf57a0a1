/*
 * Tab component for web content. createCell builds a WebTabView from the host, the tab key and the
 * content's URL. onSelected installs a fresh action bar config, writes the content's title,
 * refreshes the action bar and applies the theme.
 */
package com.dalveren.app.ui.home.tabcontroller.components.web;

import com.ixtefen.android.uikit.tab.cell.TabCellView;
import com.dalveren.app.ui.actionbar.ActionBar;
import com.dalveren.app.ui.base.BaseActivity;
import com.dalveren.app.ui.base.PageView;
import com.dalveren.app.ui.home.tabcontroller.components.TabComponent;
import com.dalveren.app.ui.home.web.WebTabView;
import com.dalveren.app.util.theme.ThemeManager;

import org.jetbrains.annotations.NotNull;

public final class WebTabDelegate extends TabComponent<WebTabData> {

    public WebTabDelegate(@NotNull BaseActivity p, @NotNull WebTabData webTabData) {
        super(p, webTabData);
    }

    @Override
    @NotNull
    public final TabCellView createCell() {
        WebTabContent webTabContent = this.tabData.config;
        return new WebTabView(this.host, this.tabData.tabKey, webTabContent.getUrl());
    }

    @Override
    public final void onSelected() {
        PageView pageView = this.host.actionBarHolder;
        if (pageView != null) {
            // A new config of type 0 with an empty title is installed first; the content's title
            // is then written directly to the action bar before the refresh.
            ActionBar.ActionBarConfig config = new ActionBar.ActionBarConfig();
            config.type = 0;
            config.title = "";
            pageView.setActionBarCallback(config);
        }
        if (pageView != null) {
            ActionBar actionBar = pageView.getActionBar();
            if (actionBar != null) {
                actionBar.setTitle(this.tabData.config.getTitle());
            }
        }
        if (pageView != null) {
            ActionBar actionBar2 = pageView.getActionBar();
            if (actionBar2 != null) {
                actionBar2.refresh();
            }
        }
        // Runs even when the host has no action bar holder, passing null as the page view.
        ThemeManager.getInstance().applyTheme(this.host, pageView);
    }
}
