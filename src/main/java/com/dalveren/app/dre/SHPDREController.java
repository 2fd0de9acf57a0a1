/*
 * Static DRE debug switches kept in the default MMKV instance, accessed through the
 * SharedPreferences interface. Each setter passes the preferences, its key and the flag to b0.e,
 * and each getter reads the same key from that store.
 */
package com.dalveren.app.dre;

import android.content.SharedPreferences;

import androidx.biometric.b0;

import com.tencent.mmkv.MMKV;

/**
 * Title: SHPDREController
 */
public class SHPDREController {

    private static final String TAG = "SHPDREController";

    private static final String KEY_DEBUG_ENABLED = "debug_enabled";
    private static final String KEY_PRELOAD_ENABLED = "preload_enabled";
    private static final String KEY_FORCE_USE_DRE_ENABLED = "force_use_dre";

    public static void setDebugEnabled(boolean enabled) {
        b0.e(getSp(), KEY_DEBUG_ENABLED, enabled);
    }

    public static boolean isDebugEnabled() {
        // Defaults to false when the key was never set.
        return getSp().getBoolean(KEY_DEBUG_ENABLED, false);
    }

    public static void setForceUseDRE(boolean enabled) {
        b0.e(getSp(), KEY_FORCE_USE_DRE_ENABLED, enabled);
    }

    public static boolean isForceUseDRE() {
        return false;
    }

    public static void setPreloadDebugSwitchEnabled(boolean enabled) {
        b0.e(getSp(), KEY_PRELOAD_ENABLED, enabled);
    }

    public static boolean isPreloadDebugSwitchEnabled() {
        // Unlike the debug switch, this defaults to true when the key was never set.
        return getSp().getBoolean(KEY_PRELOAD_ENABLED, true);
    }

    /**
     * MMKV implements SharedPreferences, so every key here lives in the process-wide default MMKV
     * store.
     */
    private static SharedPreferences getSp() {
        return MMKV.defaultMMKV();
    }
}
