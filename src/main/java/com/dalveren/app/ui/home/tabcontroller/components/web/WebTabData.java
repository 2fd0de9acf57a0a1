/*
 * TabData that also carries a WebTabContent; WebTabDelegate reads its URL to build the tab's view
 * and its title for the action bar.
 */
package com.dalveren.app.ui.home.tabcontroller.components.web;

import com.dalveren.app.ui.home.BottomTab;
import com.dalveren.app.ui.home.tabcontroller.components.TabData;

import org.jetbrains.annotations.NotNull;

public final class WebTabData extends TabData {

    @NotNull
    public WebTabContent config;

    public WebTabData(@NotNull String str, @NotNull WebTabContent webTabContent, @NotNull BottomTab bottomTab) {
        super(str, bottomTab);
        this.config = webTabContent;
    }
}
