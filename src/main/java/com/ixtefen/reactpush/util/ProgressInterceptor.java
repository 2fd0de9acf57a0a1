/*
 * OkHttp interceptor that FileSync installs as a network interceptor when it has a progress
 * listener. It lets the request proceed unchanged and swaps the response body for a
 * ProgressResponseBody. That body reports to the FileSync's progressListener, which is read at
 * interception time.
 */
package com.ixtefen.reactpush.util;

import com.facebook.react.modules.network.ProgressResponseBody;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public final class ProgressInterceptor implements Interceptor {
    public final FileSync downloader;

    @Override
    public final Response intercept(Chain chain) throws IOException {
        FileSync sync = this.downloader;

        Response orig = chain.proceed(chain.request());
        return orig
                .newBuilder()
                .body(new ProgressResponseBody(orig.body(), sync.progressListener))
                .build();
    }

    public ProgressInterceptor(FileSync downloader) {
        this.downloader = downloader;
    }

    public final String getName() {
        return okhttp3.InterceptorNames.a(this);
    }
}
