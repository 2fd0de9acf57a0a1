package com.dalveren.luban.common.utils.page;

import android.app.Activity;

import java.lang.ref.WeakReference;

import kotlin.Pair;

import org.jetbrains.annotations.NotNull;

/**
 * Page tracking contract. PageTrackerRegistry decides which implementation is active.
 */
public interface PageTracker {

    @NotNull
    String getPageId();

    int getPageIndex();

    @NotNull
    String getPageType();

    @NotNull
    String getPageName();

    /**
     * May be null: a tracker that keeps no page trail has none.
     */
    String getPageUrl();

    /**
     * Not marked NotNull, so this may return null.
     */
    Pair<String, String> getPageKeys();

    @NotNull
    String getPageTag();

    @NotNull
    String getActivityPageName(Activity activity);

    /**
     * The page id of the given activity (its tracked page name).
     */
    @NotNull
    default String pageIdOf(@NotNull Activity activity) {
        return getActivityPageName(activity);
    }

    String getSourceName();

    boolean isTrackedPage(@NotNull Activity activity);

    void recordPageEvent(@NotNull String operation, int pageHashCode, boolean isColdBoot);

    void bindPageToActivity(@NotNull String pageId, @NotNull Activity activity);

    /**
     * getActivityRef and checkPageVisible are not marked NotNull either, so callers must handle
     * null.
     */
    WeakReference<Activity> getActivityRef();

    Boolean checkPageVisible(@NotNull Activity activity);
}
