/*
 * Stamps each request with the time from ServerTime's now(). It then adds headers from an optional
 * HeaderProcessor, plus any formFields entries whose key is not already a header. After the call
 * returns, the same processor pulls the business code, message, error message and server time out
 * of the response. That server time updates the shared ServerTime singleton at most once per 30
 * seconds of elapsed realtime. The request is then attached to the response for later stages.
 */
package com.ixbevo.network.gateway.interceptor.impl;

import android.os.SystemClock;

import androidx.annotation.NonNull;

import com.ixbevo.network.gateway.interceptor.GatewayInterceptor;
import com.ixbevo.network.gateway.internal.NetworkResponse;
import com.ixbevo.network.gateway.internal.RealNetworkInterceptorChain;
import com.ixbevo.network.gateway.internal.RequestConfig;
import com.ixbevo.network.gateway.manager.ServerTime;
import com.ixbevo.network.gateway.processor.header.HeaderProcessor;
import com.ixbevo.network.gateway.util.GatewayLogger;
import com.ixbevo.network.gateway.util.JsonUtils;

import java.io.IOException;
import java.util.List;
import java.util.Map;

public final class HeaderInterceptor2 implements GatewayInterceptor {

    public final HeaderProcessor headerProcessor;

    public HeaderInterceptor2(HeaderProcessor headerProcessor) {
        this.headerProcessor = headerProcessor;
    }

    @NonNull
    @Override
    public final NetworkResponse intercept2(@NonNull RealNetworkInterceptorChain chain) throws IOException {
        final RequestConfig request = chain.request;

        kotlin.Lazy<ServerTime> serverTimeLazy = ServerTime.lazyInstance;
        // Set before buildHeaders runs, since that call receives the whole request.
        request.timestamp = ServerTime.ServerTimeHolder.getInstance().now();

        if (headerProcessor != null) {
            Map<String, String> headers = headerProcessor.buildHeaders(request);
            // A null or empty map adds nothing, and null entries inside it are skipped.
            if (headers != null && !headers.isEmpty()) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    if (header != null) {
                        request.putHeader(header.getKey(), header.getValue());
                    }
                }
            }
        }

        GatewayLogger.debug("HeaderInterceptor", "processors' headers size: " + request.headers.size());

        // A form field is copied only where request.headers lacks its key, so a header already
        // present or added by the processor wins over a form field of the same name.
        for (Map.Entry<String, String> header : request.formFields.entrySet()) {
            GatewayLogger.debug("HeaderInterceptor", "handle former request headers param " + header.getKey() + ": " + header.getValue());
            if (!request.headers.containsKey(header.getKey())) {
                request.putHeader(header.getKey(), header.getValue());
            }
        }

        GatewayLogger.debug("HeaderInterceptor", "after processors' headers size: " + request.headers.size());
        final NetworkResponse response = chain.proceed(request);

        List<String> imageExtensions = JsonUtils.imageExtensions;

        if (headerProcessor != null) {
            // DataFormatInterceptor reads these fields after its own proceed call returns. Note
            // that the processor's message is stored in contentType.
            response.resultCode = headerProcessor.getBusinessCode(response);
            response.contentType = headerProcessor.getMessage(response);
            response.errorMessage = headerProcessor.getErrorMessage(response);
            response.sentAt = headerProcessor.getServerTime(response);
            response.receivedAt = headerProcessor.getServerTimeMillis(response);

            ServerTime timeManager = ServerTime.ServerTimeHolder.getInstance();
            long receivedAt = response.receivedAt;
            // A server time of zero or below is rejected and leaves the singleton untouched.
            if (receivedAt <= 0L) {
                GatewayLogger.warn("ServerTimeManager",
                        "[updateServerTime] \u5f53\u524d\u8bbe\u7f6e\u7684\u670d\u52a1\u5668\u65f6\u95f4\u5c0f\u4e8e\u7b49\u4e8e0\uff0c\u65e0\u6548.");
            } else if (SystemClock.elapsedRealtime() - timeManager.lastUpdateElapsedRealtime < 30000L) {
                // updated less than 30 seconds ago
                GatewayLogger.info("ServerTimeManager", "[updateServerTime] no need to update server time");
            } else {
                GatewayLogger.info("ServerTimeManager",
                        "[updateServerTime] start update server time, servertime = " + receivedAt);
                // The server time is stored with the elapsed realtime at which it was taken. This
                // update happens only when a headerProcessor exists.
                timeManager.syncElapsedRealtime = SystemClock.elapsedRealtime();
                timeManager.serverTime = receivedAt;
                timeManager.lastUpdateElapsedRealtime = SystemClock.elapsedRealtime();
            }
        }

        // NetworkLogInterceptor logs the request it finds here.
        response.request = request;

        return response;
    }

}
