/*
 * Posts a new SyncFeatureToggleTask to the ThreadManager each time the application is created, so
 * the task runs through the ThreadManager rather than directly inside the callback.
 */
package com.dalveren.app.application.lifecycle.listeners;

import android.app.Activity;

import com.ixtefen.android.appkit.thread.ThreadManager;
import com.dalveren.app.application.ShopeeApplication;
import com.ixbevo.merge_common.services.ActivityLifecycleHook;

public class SyncFeatureToggleListener extends ActivityLifecycleHook.NoOpActivityLifecycleHook {
    public SyncFeatureToggleListener() {
    }

    @Override
    public void onApplicationCreated(ShopeeApplication application, Activity activity) {
        ThreadManager.getInstance().post(new SyncFeatureToggleTask());
    }
}
