package com.dalveren.app.network;

import com.dalveren.app.network.http.util.NetworkUtils2;
import com.dalveren.cookiesmanager.CookiesManager;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import org.jetbrains.annotations.NotNull;

/**
 * Adds the CSRF token to the requests of the React Native network stack: once React Native has
 * read its cookies (NetworkUtils2.prepareCookies), every request other than GET and HEAD carries
 * the csrftoken cookie of the shared web cookie store as its X-CSRFToken header. A request that
 * already has the header, or whose url has no csrftoken cookie, goes out unchanged.
 */
public final class ReactCsrfInterceptor implements Interceptor {

    private static final String CSRF_COOKIE_NAME = "csrftoken";
    private static final String CSRF_HEADER_NAME = "X-CSRFToken";

    @NotNull
    @Override
    public Response intercept(@NotNull Chain chain) throws IOException {
        Request request = chain.request();
        if (!NetworkUtils2.injectCsrfCookieFlag.get()
                || "GET".equalsIgnoreCase(request.method())
                || "HEAD".equalsIgnoreCase(request.method())
                || request.header(CSRF_HEADER_NAME) != null) {
            return chain.proceed(request);
        }
        String token = getCsrfToken(request.url().toString());
        if (token.isEmpty()) {
            return chain.proceed(request);
        }
        return chain.proceed(request.newBuilder().header(CSRF_HEADER_NAME, token).build());
    }

    /** The csrftoken cookie's value for the url in the web cookie store, "" when it has none. */
    private static String getCsrfToken(String url) {
        for (String pair : CookiesManager.getCookie(url).split(";")) {
            String trimmed = pair.trim();
            int index = trimmed.indexOf('=');
            if (index > 0 && CSRF_COOKIE_NAME.equals(trimmed.substring(0, index).trim())) {
                return trimmed.substring(index + 1).trim();
            }
        }
        return "";
    }
}
