/*
 * Reads two WebView switches once, at class load, and uses the preload switch to schedule a
 * one-time WebView warm-up for when the main thread goes idle.
 */
package com.dalveren.app.apm.anr;

import android.os.Build;
import android.os.Looper;

import java.util.LinkedHashMap;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

public final class AnrWebViewOptimizer {

    /**
     * Each flag needs its own config, which defaults to true, and the device whitelist.
     */
    public static final boolean isDelayLaunchEnabled = AnrConfigHelper.getBooleanConfig("anr_opt_web_view_delay_launch_web_page", true)
            && AnrConfigHelper.isModelEnabled("anr_opt_web_view_device_whitelist_v2");
    public static final boolean isPreloadEnabled = AnrConfigHelper.getBooleanConfig("anr_opt_web_view_preload_when_ui_idle", true)
            && AnrConfigHelper.isModelEnabled("anr_opt_web_view_device_whitelist_v2");
    @NotNull
    public static final LinkedHashMap webViewCache = new LinkedHashMap<>();

    public static final void registerIdlePreload() {
        // Looper.getQueue exists only from API 23, hence the version check.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        if (!AnrWebViewOptimizer.isPreloadEnabled) {
            return;
        }
        Object result;
        try {
            // Every call adds another idle handler; any throw while adding is caught and ignored.
            Looper.getMainLooper().getQueue().addIdleHandler(new IdleWebViewPreloader());
            result = Unit.INSTANCE;
        } catch (Throwable th) {
            result = th;
        }
    }
}
