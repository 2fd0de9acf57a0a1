/*
 * OkHttp interceptor that replaces each request's User-Agent with the enriched value built from
 * the existing one. It logs the URL with the new value and passes the rewritten request down the
 * chain.
 */
package com.dalveren.app.network.useragent;

import com.ixtefen.android.appkit.logging.AppLogger;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import org.jetbrains.annotations.NotNull;

public final class UserAgentInterceptor implements Interceptor {
    @NotNull
    @Override
    public final Response intercept(@NotNull Chain chain) throws IOException {
        Request request = chain.request();
        // A missing header gives null, which the helper treats as an empty start.
        String origin = request.header("User-Agent");
        String userAgent = UserAgentHelper.buildUserAgent(origin);
        Request newRequest = request
                .newBuilder()
                .header("User-Agent", userAgent)
                .build();
        AppLogger.log("SppHttp: url: %s, user-agent: %s", request.url(), userAgent);
        return chain.proceed(newRequest);
    }

    public final String getName() {
        return "UserAgentInterceptor";
    }
}
