package com.dalveren.app.manager.image.screenshot;

import android.app.Activity;

import com.dalveren.addon.screenshot.ScreenshotController;
import com.dalveren.app.application.ShopeeApplication;
import com.ixbevo.merge_common.services.ActivityLifecycleHook;

/**
 * Runs the screenshot detector only while the app is in the foreground: started when the app comes
 * to the foreground, stopped when it goes to the background.
 */
public final class ScreenshotManager extends ActivityLifecycleHook.NoOpActivityLifecycleHook {
    public final ScreenshotController controller;

    public ScreenshotManager(ScreenshotController controller) {
        this.controller = controller;
    }

    @Override
    public void onApplicationCreated(ShopeeApplication application, Activity activity) {
        controller.start();
    }

    @Override
    public void onApplicationDestroyed(ShopeeApplication application, Activity activity) {
        controller.stop();
    }
}
