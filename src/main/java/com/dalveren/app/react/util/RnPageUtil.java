package com.dalveren.app.react.util;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.c0;
import kotlin.collections.r;
import kotlin.text.p;
import kotlin.text.t;

import org.jetbrains.annotations.NotNull;

public final class RnPageUtil {
    @NotNull
    public static final c0 defaultSet = c0.a_5;
    @NotNull
    public static final ArrayList<String> fullScreenPageTypes = r.b(new String[]{"HOME", "FULL_SCREEN_SINGLE_VIDEO", "FULL_SCREEN", "TRENDING_DISCOVERY"});
    @NotNull
    public static final ArrayList<String> commentPageTypes = r.b(new String[]{"COMMENT", "BGB_VIDEO_PAGE_COMMON_TIMELINE"});

    public static final void checkRnPackageName(String moduleName) {
        if (moduleName == null) {
            return;
        }
        if (p.u(moduleName, "@shopee-rn/", false)) {
            t.R(moduleName, new String[]{"/"}, 0, 6).size();
        }
    }

    /**
     * A null module name is never a lucky video page.
     */
    public static final boolean isLuckyVideoPage(String moduleName) {
        if (moduleName == null) {
            return false;
        }
        String pageType = kotlin.text.t.W(moduleName, "@shopee-rn/lucky-video/", "");
        List<String> list = fullScreenPageTypes;
        // Matches full-screen page types exactly, or any page type that passes the check against
        // "BGB_VIDEO_PAGE_".
        if (list.contains(pageType) || p.u(pageType, "BGB_VIDEO_PAGE_", false)) {
            return true;
        }
        return false;
    }
}
