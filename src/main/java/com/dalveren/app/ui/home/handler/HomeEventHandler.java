package com.dalveren.app.ui.home.handler;

import android.app.Activity;

import text.LogHelper;

/**
 * The home screen's lifecycle events that other screens' code posts by kind. ActivityTracker posts
 * kind 1 once a resumed React host has been reported to the React instance manager.
 */
public final class HomeEventHandler {
    private HomeEventHandler() {
    }

    public static void handle(int kind, Activity activity) {
        // Nothing in the tree shows more work for kind 1 (or any other kind) than the resume that
        // the caller has already reported, so the event is only logged.
        LogHelper.logInfo("HomeEventHandler", "event " + kind + " for " + (activity != null ? activity.getClass().getSimpleName() : null));
    }
}
