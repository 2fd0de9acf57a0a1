/*
 * Wraps the rest of the chain to write one log entry per call when a RequestLogger is set. On an
 * exception it logs the request with the exception and rethrows it unchanged. Otherwise it logs
 * the request, the status line, the headers, the server timestamp and the content. The content is
 * either the converted data, rendered by the first LogFormatter that accepts it, or the code,
 * message and error data when no data was converted. Calls that succeeded at both the HTTP and
 * business level are logged at verbose, all others at warn.
 */
package com.ixbevo.network.gateway.interceptor.impl;

import text.LogHelper;

import androidx.annotation.NonNull;

import com.ixbevo.network.gateway.api.GatewayResponse;
import com.ixbevo.network.gateway.interceptor.GatewayInterceptor;
import com.ixbevo.network.gateway.internal.NetworkResponse;
import com.ixbevo.network.gateway.internal.RealNetworkInterceptorChain;
import com.ixbevo.network.gateway.internal.RequestConfig;
import com.ixbevo.network.gateway.log.RequestLogger;
import com.ixbevo.network.gateway.log.LogFormatter;
import com.ixbevo.network.gateway.util.GatewayLogger;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class NetworkLogInterceptor implements GatewayInterceptor {

    public final RequestLogger logger;

    public NetworkLogInterceptor(RequestLogger logger) {
        this.logger = logger;
    }

    @NonNull
    @Override
    public final NetworkResponse intercept2(@NonNull RealNetworkInterceptorChain chain) throws IOException {
        final RequestConfig request = chain.request;
        final NetworkResponse response;
        try {
            // Only Exception is caught, so an Error passes through with no log entry.
            response = chain.proceed(request);
        } catch (Exception e) {
            if (logger != null) {
                final StringBuilder sb = new StringBuilder();
                logger.logRequest(sb, request, request.body);
                sb.append("\n").append("Exception: ").append(e.toString()).append("\n").append("\n");
                GatewayLogger.warn("NetworkClient", sb.toString());
            }
            // Rethrown so callers still see the original failure; logging never replaces it.
            throw e;
        }
        if(logger != null) {
            // The logged request is the one attached to the response, while the body comes from
            // the request this interceptor passed on.
            final RequestConfig request2 = response.request;
            final retrofit2.adapter.rxjava2.GatewayRequestBody requestBody = request.body;
            final StringBuilder sb = new StringBuilder();
            if (request2 != null) {
                logger.logRequest(sb, request2, requestBody);
            } else {
                sb.append("request is null.\n");
            }
            sb.append("\n");
            sb.append("response <- ").append(response.requestId).append(" ").append(response.statusCode);
            final String message = response.message;
            if (!LogHelper.isNullOrEmpty(message)) {
                sb.append(" ").append(message);
            }
            sb.append("\n").append("response <- Header: ").append("\n");
            final HashMap<String, String> headers = response.headers;
            if (headers != null) {
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    if (entry != null) {
                        sb.append("  ").append(entry.getKey()).append(": ").append(entry.getValue()).append("\n");
                    }
                }
            }
            final GatewayResponse convertedResponse = response.response;
            if (convertedResponse != null) {
                final long serverTimestamp = convertedResponse.serverTimestamp;
                // The value is treated as seconds and multiplied by 1000 for Date, so 60 becomes
                // 60000 ms. The SimpleDateFormat uses the default time zone.
                if (serverTimestamp > 0L) {
                    sb.append("response <- ServerTimestamp: ").append(serverTimestamp)
                            .append(" (").append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
                                    .format(new Date(serverTimestamp * 1000L))).append(")\n");
                }
            }
            sb.append("response <- Content: ").append("\n");

            if (convertedResponse != null) {
                final Object data = convertedResponse.data;
                // With no converted data, as after a failed conversion or a failed status in
                // DataFormatInterceptor, the error fields are printed instead.
                if (data == null) {
                    sb.append("{\n")
                            .append("  code: ").append(convertedResponse.code).append(",\n")
                            .append("  msg: ").append(convertedResponse.message).append(",\n")
                            .append("  data: ").append(convertedResponse.errorData).append("\n")
                            .append("}\n");
                } else {
                    final ArrayList<LogFormatter> formatters = logger.formatters;
                    // Stops at the first formatter that returns true; if none does, the content
                    // section stays empty.
                    for (LogFormatter formatter : formatters) {
                        boolean handled = formatter.format(sb, data);
                        if (handled) {
                            break;
                        }
                    }
                }
            } else {
                sb.append("converted response is null.\n");
            }

            sb.append("\n");
            // A resultCode of 0 counts as business success, so HTTP 200 with resultCode 5 still
            // logs at warn.
            final boolean success = response.isSuccessful() && response.resultCode == 0;
            String logContent = sb.toString();
            if (success) {
                GatewayLogger.verbose("NetworkClient", logContent);
            } else {
                GatewayLogger.warn("NetworkClient", logContent);
            }
        }
        return response;
    }

}
