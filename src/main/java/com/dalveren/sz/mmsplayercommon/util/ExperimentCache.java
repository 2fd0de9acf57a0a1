/*
 * Caches experiment lookups by name. The string default_custom_value marks names that should
 * resolve to the caller's default.
 */
package com.dalveren.sz.mmsplayercommon.util;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.dalveren.sdk.SdkRegistry;
import com.dalveren.sz.networkmonitor.util.NetworkLogger;

import java.util.HashMap;
import java.util.Objects;

public final class ExperimentCache {
    public static final HashMap<String, String> experimentValues = new HashMap<>();

    public static int getIntExperiment(String s) {
        int i = -1;
        try {
            // The default is -1. A value that is not a number makes parseInt throw, which is
            // caught and also gives -1.
            return Integer.parseInt(getStringExperiment(s, Integer.toString(i)));
        } catch (Throwable e) {
            NetworkLogger.logException("getExperimentValueForKeyByCache for int, name = " + s + ", error = " + e, e);
            return i;
        }
    }

    public static String getStringExperiment(@NonNull String str, String str2) {
        try {
            HashMap<String, String> map = experimentValues;
            String value = map.get(str);
            // On a hit it returns the cached value, or the caller's default when the sentinel is
            // cached, and skips the debug log.
            if (value != null) {
                if (TextUtils.equals("default_custom_value", value)) {
                    return str2;
                }
                return value;
            }
            // fails when the SDK module is not available
            Objects.requireNonNull(SdkRegistry.modules.sdkModule);
            // This method only ever stores the sentinel, so the first lookup returns the default
            // and later ones keep returning it. If the SDK module is missing, nothing is cached
            // and the next call tries again.
            map.put(str, "default_custom_value");
        } catch (Throwable th) {
            NetworkLogger.logException("getExperimentValueForKeyByCache for string, name = " + str + ", error = " + th, th);
        }
        NetworkLogger.logDebug("MMSSPABTestUtils", "getExperimentValueForKeyByCache for string, name = " + str + ", value = " + str2);
        return str2;
    }
}
