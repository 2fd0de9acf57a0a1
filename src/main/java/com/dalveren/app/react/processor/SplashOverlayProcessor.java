/*
 * Hides the deep-link splash overlay when the React side requests it. It does nothing if delayed
 * splash on deep link is disabled or no overlay view is held. On the main thread the hide runs
 * directly; otherwise it is posted there as a HideSplashOverlayTask, since Android views must be
 * touched on the main thread.
 */
package com.dalveren.app.react.processor;

import android.view.View;

import com.google.gson.JsonElement;
import com.dalveren.app.deeplink.DeepLinkConfig;
import com.dalveren.app.deeplink.HideSplashOverlayTask;
import com.dalveren.app.deeplink.SplashOverlayViewManager;
import com.dalveren.app.util.MainHandlerHolder;
import com.dalveren.app.web.processor.WebProcessor;
import com.dalveren.sz.picuploadsdk.Logger2;

import org.jetbrains.annotations.NotNull;

public final class SplashOverlayProcessor extends WebProcessor {
    public SplashOverlayProcessor() {
        super();
    }

    @Override
    public final void process(@NotNull JsonElement jsonElement) {
        if (!DeepLinkConfig.enableDelaySplashOnDeeplink || SplashOverlayViewManager.overlayViewRef.get() == null) {
            return;
        }
        if (MainHandlerHolder.isOnMainThread()) {
            Logger2.logInfo("SplashOverlayViewManager", "onHideSplashOverlayRNEvent(), hideOverlay()");
            SplashOverlayViewManager.hideOverlay2(false);
        } else {
            MainHandlerHolder.getMainHandler().post(new HideSplashOverlayTask());
        }
    }
}
