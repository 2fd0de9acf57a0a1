package com.dalveren.app.react.config;

import com.ixtefen.android.appkit.logging.AppLogger;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.appuser.AppUserComponent;
import com.dalveren.app.util.CcmsConfigManager;
import com.tencent.mmkv.MMKV;

// Configuration that can only be set once.
public final class ReactConfigManager {

    /**
     * Returns false whenever the base component or its config manager is missing, so callers that
     * run before either exists get the default.
     */
    public static boolean isRnOptStartRenderEnabled() {
        // Safety check
        AppUserComponent component = ShopeeApplication.getInstance().baseComponent;
        if (component != null) {
            CcmsConfigManager configManager = component.getCcmsConfig();
            if (configManager != null) {
                return configManager.getBooleanConfig(
                        "spp_performance-android",
                        "rn_opt_start_render",
                        false
                );
            }
        }
        return false;
    }

    public boolean initialized = false;
    public boolean ready = false;
    public boolean separateExecutor = false;
    public boolean resumeDownload = false;
    public static volatile ReactConfigManager instance = null;

    /**
     * Double-checked lock. The volatile field makes a fully built instance visible to threads that
     * skip the lock.
     */
    public static ReactConfigManager getInstance() {
        if (instance == null) {
            synchronized (ReactConfigManager.class) {
                if (instance == null) {
                    instance = new ReactConfigManager();
                }
            }
        }
        return instance;
    }

    public MMKV mmkv;

    /**
     * Runs once per instance. Later calls return at once and their arguments are ignored.
     */
    public synchronized void initialize(final boolean separateExecutor,
                                        final boolean resumeDownload) {
        if (initialized) {
            return;
        }

        // Set before any other work, so a failure further down still blocks a second attempt.
        initialized = true;

        // When this guard fails, mmkv stays null and the read below is skipped.
        if (MMKV.getRootDir() != null) {
            mmkv = MMKV.mmkvWithID("rn_platform", MMKV.MULTI_PROCESS_MODE);
        }

        // By this point ready is always true, whether or not mmkv was opened.
        ready = true;
        this.separateExecutor = separateExecutor;
        this.resumeDownload = resumeDownload;

        AppLogger.log("%s: set separateExecutor: %b, updateInNewProcess: %b, resumeDownload: %b", "_RN_", true, separateExecutor, resumeDownload);

        if (mmkv != null) {
            // The stored value is read but not used.
            mmkv.getBoolean("key_auto_sync_for_internal_app", false);
        }
    }

    // Whether React Native may run several contexts at once; off until the rn_platform store says so.
    public boolean useMultiInstance() {
        return mmkv != null && mmkv.getBoolean("key_use_multi_instance", false);
    }

    // Whether bundle loaders check a bundle's files before loading it; off until the rn_platform store says so.
    public boolean isBundleCheckEnabled() {
        return mmkv != null && mmkv.getBoolean("key_bundle_check_enabled", false);
    }
}
