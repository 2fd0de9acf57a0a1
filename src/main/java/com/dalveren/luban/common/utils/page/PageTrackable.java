package com.dalveren.luban.common.utils.page;

import org.jetbrains.annotations.NotNull;

/**
 * A page (activity or tab) that names the source LuBan reads its page tracking info from.
 */
public interface PageTrackable {

    @NotNull
    PageTrackingInfoProvider getPageTracking();
}
