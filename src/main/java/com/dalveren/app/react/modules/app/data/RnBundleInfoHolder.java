package com.dalveren.app.react.modules.app.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalveren.app.application.ShopeeApplication;

/**
 * Holds the version of the cookie preferences last agreed to, as kept in the app's shared
 * preferences. The cookie interactors send it with their calls (0 when none is stored).
 */
public final class RnBundleInfoHolder {
    private static final String PREFS_NAME = "rn_bundle_info";
    private static final String KEY_COOKIE_PREF_VERSION = "cookie_pref_version";

    private Integer cookiePrefVersion;
    private boolean loaded;

    /**
     * Read from disk on the first call and kept after that; null when no version is stored.
     */
    public synchronized Integer getCookiePrefVersion() {
        if (!loaded) {
            SharedPreferences preferences =
                    ShopeeApplication.get().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            if (preferences.contains(KEY_COOKIE_PREF_VERSION)) {
                cookiePrefVersion = preferences.getInt(KEY_COOKIE_PREF_VERSION, 0);
            }
            loaded = true;
        }
        return cookiePrefVersion;
    }
}
