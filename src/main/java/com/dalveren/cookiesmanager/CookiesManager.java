/*
 * Abstract base for cookie and consent handling: subclasses supply cookie reads and writes and the
 * remote consent and preference calls, which may throw IOException. The final wrapper methods add
 * no logic and only forward to those abstract fetch methods. The static helpers go straight to the
 * WebView CookieManager. getCookie turns every missing-value case into an empty string rather than
 * null.
 */
package com.dalveren.cookiesmanager;

import android.webkit.CookieManager;

import com.dalveren.cookiesmanager.remote.ApiResult;
import com.dalveren.cookiesmanager.remote.response.PreferencesResponse;

import java.io.IOException;
import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public abstract class CookiesManager {
    @NotNull
    public abstract ApiResult<Boolean> setCookie(String key, String value);

    public abstract boolean hasCookie(String cookieName);

    @NotNull
    public abstract String getCookieString(String key);

    @NotNull
    public abstract ApiResult<PreferencesResponse> fetchConsent(int moduleType) throws IOException;

    @NotNull
    public abstract ApiResult<PreferencesResponse> fetchCookiePolicy(int moduleType) throws IOException;

    @NotNull
    public abstract ApiResult<PreferencesResponse> fetchPreferences(int moduleType, boolean useCache) throws IOException;

    @NotNull
    public abstract ApiResult updatePreferences(int moduleType, @NotNull ArrayList preferences) throws IOException;

    // The cookie interactors' names for the calls above: accept all is fetchConsent, reject all is
    // fetchCookiePolicy, and reading the preferences is fetchPreferences.
    @NotNull
    public final ApiResult<PreferencesResponse> acceptAllCookies(int moduleType) throws IOException {
        return fetchConsent(moduleType);
    }

    @NotNull
    public final ApiResult<PreferencesResponse> rejectAllCookies(int moduleType) throws IOException {
        return fetchCookiePolicy(moduleType);
    }

    @NotNull
    public final ApiResult<PreferencesResponse> getCookiePreferences(int moduleType, boolean fromRemote) throws IOException {
        // fromRemote is passed on unchanged as the useCache argument, so true here means useCache
        // is true.
        return fetchPreferences(moduleType, fromRemote);
    }

    // Returns null when the WebView cookie store cannot be obtained.
    public static CookieManager getCookieManager() {
        // The catch covers any Throwable, from getInstance or from setAcceptCookie, so callers get
        // null instead of an exception.
        try {
            CookieManager instance = CookieManager.getInstance();
            // Each call also turns on cookie acceptance for the shared instance before returning
            // it.
            instance.setAcceptCookie(true);
            return instance;
        } catch (Throwable ignored) {

        }

        return null;
    }

    @NotNull
    public static String getCookie(String key) {
        // A null key returns an empty string at once, without touching the WebView cookie store.
        if (key == null) return "";
        CookieManager cookieManager = getCookieManager();
        // The key is used as the URL whose cookies CookieManager returns; a null manager and a
        // null result both end as an empty string, which keeps the @NotNull contract.
        String cookie = cookieManager != null ? cookieManager.getCookie(key) : "";
        return cookie != null ? cookie : "";
    }
}
