package com.dalveren.app.util;

import android.app.Activity;

import com.dalveren.app.tracking.splogger.helper.SpLoggerHelper;

/**
 * Records how a React page was entered (its enter type: 3 transparent, 2 a plain push) and from
 * which screen, in the app's log.
 */
public final class NavigationTracker {

    private NavigationTracker() {
    }

    public static void trackEnterType(int enterType, Activity activity) {
        String from = activity != null ? activity.getClass().getSimpleName() : "";
        SpLoggerHelper.log("[Navigation] enterType=" + enterType + " from=" + from, null);
    }
}
