/*
 * Builds the "X-" request headers into a new HashMap without touching config.headers, and parses
 * the matching response headers. Unlike the A- style, the timestamp is in milliseconds in both
 * directions and there are no message headers.
 */
package com.ixbevo.network.gateway.processor.header;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.ixbevo.network.gateway.internal.NetworkResponse;
import com.ixbevo.network.gateway.internal.RequestConfig;
import com.ixbevo.network.gateway.manager.GatewayConfig;
import com.ixbevo.network.gateway.util.GatewayLogger;

import java.util.HashMap;

public final class GatewayV2HeaderProcessor implements HeaderProcessor {
    private static final String TAG = "GatewayV2HeaderProcessor";

    @Override
    public HashMap buildHeaders(@NonNull RequestConfig config) {
        final HashMap headers = new HashMap();
        final long timeStamp = config.timestamp;
        GatewayConfig gatewayConfig = config.gatewayContext;
        // Only a positive timestamp is sent, as raw milliseconds.
        if (timeStamp > 0) {
            headers.put("X-Timestamp-Ms", String.valueOf(timeStamp));
        }

        // The token and the client id are each left out when empty or null.
        final String accessToken = config.label;
        if (!TextUtils.isEmpty(accessToken)) {
            headers.put("X-Token", accessToken);
        }

        final String clientId = gatewayConfig.clientId;
        if (!TextUtils.isEmpty(clientId)) {
            headers.put("X-Client-Id", clientId);
        }

        // A null cookie and a null getValue both end up empty, and an empty value sends no
        // X-Cookie.
        String language = gatewayConfig.cookie == null ? "" : gatewayConfig.cookie.getValue();
        if (!TextUtils.isEmpty(language)) {
            headers.put("X-Cookie", language);
        }

        return headers;
    }

    @Override
    public long getServerTime(@NonNull NetworkResponse response) {
        long serverTime = 0;
        try {
            final String serverTimeStr = response.getHeader("X-Timestamp-Ms");
            if (!TextUtils.isEmpty(serverTimeStr)) {
                serverTime = Long.parseLong(serverTimeStr);
            }
        } catch (Exception e) {
            GatewayLogger.warn(TAG, "can't get server time from header");
        }
        // Truncating division turns milliseconds into seconds, e.g. "5500" gives 5; bad or missing
        // input gives 0.
        return serverTime / 1000;
    }

    @Override
    public long getServerTimeMillis(@NonNull NetworkResponse response) {
        long serverTime = 0;
        try {
            final String serverTimeStr = response.getHeader("X-Timestamp-Ms");
            if (!TextUtils.isEmpty(serverTimeStr)) {
                serverTime = Long.parseLong(serverTimeStr);
            }
        } catch (Exception e) {
            GatewayLogger.warn(TAG, "can't get server time from header");
        }
        // Returned as read, since the header is already in milliseconds.
        return serverTime;
    }

    @Override
    public String getErrorMessage(@NonNull NetworkResponse response) {
        // Always null, as this style sends no error or plain message headers.
        return null;
    }

    @Override
    public String getMessage(@NonNull NetworkResponse response) {
        return null;
    }

    @Override
    public int getBusinessCode(@NonNull NetworkResponse response) {
        // 0 stands for both a real code of 0 and an absent or unparseable X-Resp-Code.
        int businessCode = 0;
        try {
            final String businessCodeStr = response.getHeader("X-Resp-Code");
            if (!TextUtils.isEmpty(businessCodeStr)) {
                businessCode = Integer.parseInt(businessCodeStr);
            }
        } catch (Exception e) {
            GatewayLogger.warn(TAG, "can't get business code from header");
        }
        return businessCode;
    }
}
