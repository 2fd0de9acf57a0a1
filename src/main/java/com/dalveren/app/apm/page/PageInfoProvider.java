/*
 * Returns whichever page tracker the registry currently marks as active; nothing is cached here.
 */
package com.dalveren.app.apm.page;

import com.dalveren.luban.common.utils.page.PageTracker;
import com.dalveren.luban.common.utils.page.PageTrackerRegistry;

import org.jetbrains.annotations.NotNull;

public final class PageInfoProvider {
    @NotNull
    public static PageTracker getPageInfo() {
        return PageTrackerRegistry.INSTANCE.getActiveTracker();
    }
}
