package com.dalveren.app.react.modules.app.data;

import androidx.annotation.Nullable;

/**
 * App data kept for the React Native pages over the app's lifetime: the version of the cookie
 * preferences the user last answered. It is null until a version is set; the cookie interactors
 * then send version 0.
 */
public final class RnBundleInfoHolder {
    @Nullable
    private volatile Integer cookiePrefVersion;

    @Nullable
    public Integer getCookiePrefVersion() {
        return cookiePrefVersion;
    }

    public void setCookiePrefVersion(@Nullable Integer cookiePrefVersion) {
        this.cookiePrefVersion = cookiePrefVersion;
    }
}
