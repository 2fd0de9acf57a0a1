package com.dalveren.app.util;

import android.webkit.CookieManager;

import com.dalveren.cookiesmanager.CookiesManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

import org.jetbrains.annotations.NotNull;

/**
 * The cookie jar of the React Native network stack: it keeps its cookies in the WebView's cookie
 * store, so native requests, React Native and web pages share one session. Without a WebView
 * cookie store nothing is saved and no cookie is sent.
 */
public final class ShopeeCookieJar implements CookieJar {

    @Override
    public void saveFromResponse(@NotNull HttpUrl url, @NotNull List<Cookie> cookies) {
        CookieManager cookieManager = CookiesManager.getCookieManager();
        if (cookieManager == null) {
            return;
        }
        String urlString = url.toString();
        for (Cookie cookie : cookies) {
            cookieManager.setCookie(urlString, cookie.toString());
        }
    }

    @NotNull
    @Override
    public List<Cookie> loadForRequest(@NotNull HttpUrl url) {
        String header = CookiesManager.getCookie(url.toString());
        if (header.isEmpty()) {
            return Collections.emptyList();
        }
        // The store answers "a=1; b=2"; each pair becomes a cookie for this url.
        List<Cookie> cookies = new ArrayList<>();
        for (String pair : header.split(";")) {
            Cookie cookie = Cookie.parse(url, pair.trim());
            if (cookie != null) {
                cookies.add(cookie);
            }
        }
        return cookies;
    }
}
