package com.dalveren.app.activity;

import android.app.Activity;
import android.content.Intent;

import com.ixtefen.android.appkit.logging.AppLogger;

/**
 * The user component's shared activity result handler: the navigation modules hand it every result
 * they receive (handleResult from the web bridge, onActivityResult from the React Native navigator).
 * Nothing in the app registers further work on it, so it records the result in the log.
 */
public final class ActivityResultHandler {

    public final void handleResult(Activity activity, int resultCode, Intent data) {
        AppLogger.d("activity result " + resultCode + " for "
                + (activity != null ? activity.getClass().getSimpleName() : "no activity")
                + (data != null ? " with data" : ""));
    }

    /** handleResult, under the name the React Native navigator calls. */
    public final void onActivityResult(Activity activity, int resultCode, Intent data) {
        handleResult(activity, resultCode, data);
    }
}
