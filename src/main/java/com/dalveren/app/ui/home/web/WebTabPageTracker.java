/*
 * Supplies page-tracking info for a web tab: each call builds a new PageTrackingInfo from the
 * view's url at that moment, with false as the second argument.
 */
package com.dalveren.app.ui.home.web;

import com.dalveren.luban.common.utils.page.PageTrackingInfo;
import com.dalveren.luban.common.utils.page.PageTrackingInfoProvider;

import org.jetbrains.annotations.NotNull;

public final class WebTabPageTracker implements PageTrackingInfoProvider {
    public final WebTabView webTabView;

    public WebTabPageTracker(WebTabView webTabView) {
        this.webTabView = webTabView;
    }

    @Override
    @NotNull
    public final PageTrackingInfo getPageTrackingInfo() {
        return new PageTrackingInfo(webTabView.url, false);
    }
}
