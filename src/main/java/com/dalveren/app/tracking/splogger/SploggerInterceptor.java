/*
 * Logs each HTTP call made through OkHttp. Before proceeding it writes an "HRQ" record with the
 * URL, method and SHOPEE_HTTP_DNS_MODE header. It then passes the request down the chain and hands
 * the response to SpLoggerHelper.logHttpResponse. If the chain throws an IOException, an "HRS"
 * record with status "0" and the exception text is written and the exception is rethrown. Failures
 * inside the HRQ and HRS logging are swallowed.
 */
package com.dalveren.app.tracking.splogger;

import com.dalveren.addon.logger.Logger2;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.tracking.splogger.entity.HRQData;
import com.dalveren.app.tracking.splogger.entity.HRSData;
import com.dalveren.app.tracking.splogger.helper.SpLoggerHelper;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import org.jetbrains.annotations.NotNull;

public final class SploggerInterceptor implements Interceptor {
    @Override
    @NotNull
    public final Response intercept(@NotNull Chain chain) throws IOException {
        // Set before proceeding, so a failure record carries the URL of the request that failed.
        String url = "";
        try {
            Request request = chain.request();
            url = request.url().toString();

            SpLoggerHelper helper = SpLoggerHelper.INSTANCE;
            try {
                Logger2 logger = SpLoggerHelper.getLogger();
                if (logger != null) {
                    logger.logWithCallback(ShopeeApplication.getInstance().coreContext,
                            "HRQ", new HRQData(request.url().toString(),
                            request.method(), request.header("SHOPEE_HTTP_DNS_MODE")), null);
                }
            } catch (Throwable e) {
                // ignore
            }

            Response response = chain.proceed(request);

            helper.logHttpResponse(response);
            return response;
        } catch (java.io.IOException e) {
            // For example, a SocketTimeoutException with message "timeout" gives
            // "SocketTimeoutException:timeout", and a null message appears as "null".
            String tlog = e.getClass().getSimpleName() + ":" + e.getMessage();
            SpLoggerHelper helper = SpLoggerHelper.INSTANCE;
            Logger2 logger = SpLoggerHelper.getLogger();
            if (logger != null) {
                try {
                    logger.logWithCallback(ShopeeApplication.getInstance().coreContext,
                            "HRS", new HRSData(url, "0", null, tlog), null);
                } catch (Throwable e1) {
                    // ignore
                }
            }
            throw e;
        }
    }

    public final String getName() {
        return "SPLoggerInterceptor";
    }
}
