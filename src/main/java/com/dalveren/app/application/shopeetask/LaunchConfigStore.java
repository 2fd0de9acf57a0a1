/*
 * Persists boolean launch flags in a key-value store named alpha_launch_config, using MMKV when it
 * can be set up and platform SharedPreferences of the same name otherwise. syncFeatureToggles
 * copies current feature-toggle values into the store and getBoolean reads them back with false as
 * default. Every construction registers a ConfigEventRegistrar, so toggle update events rerun the
 * sync, and getInstance keeps one lazily built instance.
 */
package com.dalveren.app.application.shopeetask;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.ixtefen.android.appkit.logging.AppLogger;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.util.featuretoggle.FeatureToggle2;
import com.tencent.mmkv.MMKV;

public final class LaunchConfigStore {
    public static LaunchConfigStore instance;
    /**
     * Null when MMKV setup fails and no application is available; putBoolean then writes nothing
     * and getBoolean returns false.
     */
    public SharedPreferences prefs;

    public LaunchConfigStore(Application application) {
        // A null argument falls back to the application singleton, which may itself be null.
        if (application == null) {
            application = ShopeeApplication.getInstance();
        }
        try {
            // The MMKV.initialize call runs only while MMKV.getRootDir() is null, so repeated construction does not
            // repeat it.
            if (MMKV.getRootDir() == null) {
                MMKV.initialize(application);
            }
            this.prefs = MMKV.mmkvWithID("alpha_launch_config");
        } catch (Throwable th) {
            AppLogger.log(th.getMessage());
            if (application != null) {
                this.prefs = application.getSharedPreferences("alpha_launch_config", Context.MODE_PRIVATE);
            }
        }
        // Each construction subscribes a fresh registrar, so building the class directly more than
        // once leaves several registrars syncing the same store.
        new ConfigEventRegistrar(this).register();
    }

    /**
     * Only the first call builds the instance; later calls return it and ignore their argument.
     */
    public static LaunchConfigStore getInstance(Application application) {
        if (instance == null) {
            instance = new LaunchConfigStore(application);
        }
        return instance;
    }

    /**
     * Several store keys differ from their toggle names, e.g. toggle android_launch_preload_sp is
     * stored as launch_preload_sp, so readers must use the store key; a toggle with no value is
     * stored as false.
     */
    public final void syncFeatureToggles() {
        putBoolean("ccms_report", FeatureToggle2.getToggleValue("ccms_download_report", false));
        putBoolean("android_disable_bbapplogger_in_release", FeatureToggle2.getToggleValue("android_disable_bbapplogger_in_release", false));
        putBoolean("webview_get_default_ua_flag", FeatureToggle2.getToggleValue("android_enable_webview_get_default_ua", false));
        putBoolean("android_get_shared_preference_compat", FeatureToggle2.getToggleValue("android_get_shared_preference_compat", false));
        putBoolean("android_launch_get_cpuinfo", FeatureToggle2.getToggleValue("android_launch_get_cpuinfo", false));
        putBoolean("launch_preload_sp", FeatureToggle2.getToggleValue("android_launch_preload_sp", false));
        putBoolean("lazy_init_file_provider", FeatureToggle2.getToggleValue("android_lazy_init_file_provider", false));
        putBoolean("android_move_perf_report_in_child_thread", FeatureToggle2.getToggleValue("android_move_perf_report_in_child_thread", false));
        putBoolean("launch_monitor_image_decoder", FeatureToggle2.getToggleValue("launch_monitor_image_decoder", false));
        putBoolean("launch_monitor_broadcast_enable", FeatureToggle2.getToggleValue("launch_monitor_broadcast", false));
        putBoolean("launch_monitor_lifecycle_enable", FeatureToggle2.getToggleValue("launch_monitor_lifecycle", false));
        putBoolean("launch_monitor_service_enable", FeatureToggle2.getToggleValue("launch_monitor_service", false));
        putBoolean("launch_monitor_provider_enable", FeatureToggle2.getToggleValue("launch_monitor_provider", false));
        putBoolean("launch_monitor_message_enable", FeatureToggle2.getToggleValue("launch_monitor_message", false));
        putBoolean("launch_monitor_runnable_enable", FeatureToggle2.getToggleValue("launch_monitor_runnable", false));
        putBoolean("firebase_finish_lock_opt", FeatureToggle2.getToggleValue("android_firebase_finish_lock_opt", false));
        putBoolean("android_first_frame_sched_opt", FeatureToggle2.getToggleValue("android_first_frame_sched_opt", false));
        putBoolean("webview_delete_lock_file_flag", FeatureToggle2.getToggleValue("android_enable_webview_delete_file_flag", false));
        putBoolean("android_enable_thread_pool_async_execute", FeatureToggle2.getToggleValue("android_enable_thread_pool_async_execute", false));
    }

    public final void putBoolean(String str, boolean z) {
        SharedPreferences sharedPreferences = this.prefs;
        if (sharedPreferences != null) {
            androidx.biometric.b0.e(sharedPreferences, str, z);
        }
    }

    public final boolean getBoolean(String str) {
        SharedPreferences sharedPreferences = this.prefs;
        // An absent key, a missing store and a stored false all read as false.
        if (sharedPreferences == null || !sharedPreferences.getBoolean(str, false)) {
            return false;
        }
        return true;
    }
}
