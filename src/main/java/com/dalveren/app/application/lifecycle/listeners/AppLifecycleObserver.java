package com.dalveren.app.application.lifecycle.listeners;

import android.app.Activity;

import com.dalveren.app.application.ShopeeApplication;
import com.ixbevo.merge_common.services.ActivityLifecycleHook;
import com.ixtefen.android.appkit.logging.AppLogger;

/**
 * Observes the app going to the foreground and the background; nothing in the tree shows more of
 * its work than that, so it logs each change.
 */
public final class AppLifecycleObserver extends ActivityLifecycleHook.NoOpActivityLifecycleHook {
    @Override
    public void onApplicationCreated(ShopeeApplication application, Activity activity) {
        AppLogger.i("AppLifecycleObserver: foreground");
    }

    @Override
    public void onApplicationDestroyed(ShopeeApplication application, Activity activity) {
        AppLogger.i("AppLifecycleObserver: background");
    }
}
