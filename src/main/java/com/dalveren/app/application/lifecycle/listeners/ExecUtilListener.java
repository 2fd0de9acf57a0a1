package com.dalveren.app.application.lifecycle.listeners;

import android.app.Activity;

import com.ixbevo.merge_common.services.ActivityLifecycleHook;
import com.ixtefen.android.appkit.logging.AppLogger;

/**
 * One of the activity lifecycle hub's listeners; nothing in the tree shows its work, so it only
 * logs the activities it sees resumed.
 */
public final class ExecUtilListener extends ActivityLifecycleHook.NoOpActivityLifecycleHook {
    @Override
    public void onActivityResumed(Activity activity) {
        AppLogger.d("ExecUtilListener: resumed " + activity.getClass().getSimpleName());
    }
}
