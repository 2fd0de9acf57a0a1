/*
 * Writes the "X-" request headers straight into the config.headers map and returns a new HashMap
 * that stays empty. The timestamp and client id go through putHeaderIfAbsent, and the token and
 * cookie go through overwriteHeader. Response parsing matches the V2 processor: millisecond
 * X-Timestamp-Ms, X-Resp-Code, and no messages.
 */
package com.ixbevo.network.gateway.processor.header;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.ixbevo.network.gateway.api.LanguageCode;
import com.ixbevo.network.gateway.internal.NetworkResponse;
import com.ixbevo.network.gateway.internal.RequestConfig;
import com.ixbevo.network.gateway.manager.GatewayConfig;
import com.ixbevo.network.gateway.util.GatewayLogger;
import com.ixbevo.network.gateway.util.HeadersUtils;

import java.util.HashMap;
import java.util.Map;

public final class GatewayRnV2HeaderProcessor implements HeaderProcessor {

    private static final String TAG = "GatewayRnV2HeaderProcessor";

    @Override
    public HashMap buildHeaders(@NonNull RequestConfig config) {
        final HashMap headers = new HashMap();
        final Map<String, String> requestHeaders = config.headers;
        final long timeStamp = config.timestamp;
        GatewayConfig gatewayConfig = config.gatewayContext;
        if (timeStamp > 0) {
            // The raw millisecond value is used here, unlike the seconds sent by the A- header
            // processor.
            HeadersUtils.putHeaderIfAbsent(
                    "X-Timestamp-Ms", String.valueOf(timeStamp), requestHeaders);
        }
        final String accessToken = config.label;
        if (!TextUtils.isEmpty(accessToken)) {
            HeadersUtils.overwriteHeader("X-Token", accessToken, requestHeaders);
        }
        final String clientId = gatewayConfig.clientId;
        if (!TextUtils.isEmpty(clientId)) {
            HeadersUtils.putHeaderIfAbsent(
                    "X-Client-Id", clientId, requestHeaders);
        }
        String language;
        // The cookie value comes from a LanguageCode; a null code or a null getValue result sends
        // no X-Cookie.
        LanguageCode languageCode = gatewayConfig.cookie;
        if(languageCode == null) {
            language = "";
        } else {
            language = languageCode.getValue();
        }
        if (!TextUtils.isEmpty(language)) {
            HeadersUtils.overwriteHeader("X-Cookie", language, requestHeaders);
        }

        // add interceptor header
        requestHeaders.put("sppsdk-intercept", "true");
        // The interceptor flag just above is set with a plain Map.put, replacing any value already
        // in requestHeaders.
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
        // The header is in milliseconds; integer division truncates to whole seconds, e.g. "5500"
        // gives 5.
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
        return serverTime;
    }

    @Override
    public String getErrorMessage(@NonNull NetworkResponse response) {
        // This header style carries no error or plain message, so both getters return null.
        return null;
    }

    @Override
    public String getMessage(@NonNull NetworkResponse response) {
        return null;
    }

    @Override
    public int getBusinessCode(@NonNull NetworkResponse response) {
        // A missing or unparseable X-Resp-Code gives 0, the same as a real code of 0.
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
