/*
 * Classifies React Native module names by page type. isLuckyVideoPage strips the lucky-video
 * package prefix and matches the remainder against the full-screen page list or the
 * "BGB_VIDEO_PAGE_" prefix.
 */
package com.dalveren.app.react.util;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;

public final class RnPageUtil {
    @NotNull
    public static final List<String> defaultSet = CollectionsKt.emptyList();
    @NotNull
    public static final ArrayList<String> fullScreenPageTypes = CollectionsKt.arrayListOf(new String[]{"HOME", "FULL_SCREEN_SINGLE_VIDEO", "FULL_SCREEN", "TRENDING_DISCOVERY"});
    @NotNull
    public static final ArrayList<String> commentPageTypes = CollectionsKt.arrayListOf(new String[]{"COMMENT", "BGB_VIDEO_PAGE_COMMON_TIMELINE"});

    public static final void checkRnPackageName(String moduleName) {
        if (moduleName == null) {
            return;
        }
        if (StringsKt.startsWith(moduleName, "@shopee-rn/", false)) {
            StringsKt.split(moduleName, new String[]{"/"}, false, 0).size();
        }
    }

    public static final boolean isLuckyVideoPage(String moduleName) {
        if (moduleName == null) {
            return false;
        }
        // If the prefix is absent, the result is "". That matches no list entry and no prefix, so
        // the method returns false.
        String pageType = StringsKt.substringAfter(moduleName, "@shopee-rn/lucky-video/", "");
        List<String> list = fullScreenPageTypes;
        // For example, "…/lucky-video/HOME" yields "HOME", which is in the list, so the method
        // returns true. Matching is case-sensitive.
        if (list.contains(pageType) || StringsKt.startsWith(pageType, "BGB_VIDEO_PAGE_", false)) {
            return true;
        }
        return false;
    }
}
