/*
 * OkHttp interceptor that passes each request on unchanged, and turns any non-IOException thrown
 * further down the chain into an IOException after logging it.
 */
package com.dalveren.sz.mmsplayer.network.interceptor;

import androidx.annotation.NonNull;

import com.dalveren.sz.mmsplayercommon.util.MmsLogger;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public final class MmsExceptionInterceptor implements Interceptor {

    @NonNull
    @Override
    public okhttp3.Response intercept(@NonNull Chain chain) throws IOException {
        Throwable throwable = null;
        Response response;
        try {
            response = chain.proceed(chain.request());
        } catch (Throwable t) {
            throwable = t;
            // An IOException is rethrown as it is, while any other throwable is logged and
            // replaced, so callers see only one failure type.
            if (throwable instanceof IOException) {
                throw (IOException) throwable;
            } else {
                String msg = "MMSExceptionInterceptor, handleOrThrowException";
                MmsLogger.errorWithThrowable(throwable, msg);
                // The original throwable survives only as text in this message, not as the
                // exception's cause.
                throw new IOException("MMSExceptionInterceptor intercept exception = " + throwable);
            }
        }
        return response;
    }

}
