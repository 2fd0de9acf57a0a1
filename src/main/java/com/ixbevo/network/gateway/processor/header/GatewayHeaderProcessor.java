/*
 * Builds the "A-" header set for one request from RequestConfig and its GatewayConfig, and reads
 * server time, messages and a business code back from "a-rsp-" response headers. The request side
 * fills a fresh HashMap and leaves config untouched. The numeric readers catch parse failures, log
 * a warning and fall back to 0.
 */
package com.ixbevo.network.gateway.processor.header;

import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.ixbevo.network.gateway.api.LanguageCode;
import com.ixbevo.network.gateway.internal.NetworkResponse;
import com.ixbevo.network.gateway.internal.RequestConfig;
import com.ixbevo.network.gateway.manager.GatewayConfig;
import com.ixbevo.network.gateway.util.GatewayLogger;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

public final class GatewayHeaderProcessor implements HeaderProcessor {
    private static final String GATEWAY_HEADER_PROCESSOR_FACTORY = "GatewayHeaderProcessorFactory";

    @Override
    public HashMap buildHeaders(@NonNull RequestConfig config) {
        final HashMap headers = new HashMap();
        GatewayConfig gatewayConfig = config.gatewayContext;
        final long timeStamp = config.timestamp;
        // The timestamp is held in milliseconds but sent as whole seconds, e.g. 1500 becomes "1";
        // a zero or negative value sends no header.
        if (timeStamp > 0) {
            headers.put("A-TimeStamp", String.valueOf(TimeUnit.MILLISECONDS.toSeconds(timeStamp)));
        }

        String apiName = config.baseUrl;
        String accessToken = null;
        // The token from config.label is used only when config.baseUrl is non-empty.
        if (!TextUtils.isEmpty(apiName)) {
            accessToken = config.label;
        }
        if (!TextUtils.isEmpty(accessToken)) {
            headers.put("A-Token", accessToken);
        }

        headers.put("A-OS", "2");
        headers.put("A-RENREREN-DEVICE-TYPE", "2");
        headers.put("A-OSVer", String.valueOf(Build.VERSION.SDK_INT));

        String appVer = gatewayConfig.appVersion;
        if(TextUtils.isEmpty(appVer)) {
            appVer = "";
        } else {
            // Only the text before the first "-" is sent, e.g. "3.2.1-beta" gives "3.2.1". For "-"
            // alone split returns no elements, so the value is sent unchanged.
            String[] arr = appVer.split("-");
            if(arr.length > 0) {
                appVer = arr[0];
            }
        }
        headers.put("A-AppVer", appVer);
        headers.put("A-AppVerCode", String.valueOf(gatewayConfig.appVersionCode));

        final String sign = "";
        if(!TextUtils.isEmpty(sign)) {
            headers.put("A-Sign", sign);
        }
        String language;
        LanguageCode languageCode = gatewayConfig.endpoint;
        // A-Lang is always sent; a missing LanguageCode and a null value from getValue both become
        // an empty string.
        if(languageCode == null) {
            language = "";
        } else {
            language = languageCode.getValue();
        }
        if(language == null) {
            language = "";
        }
        headers.put("A-Lang", language);

        final String from = gatewayConfig.from;
        final String channel = gatewayConfig.channel;
        // A-Channel requires both a non-empty channel and a from value of exactly "APA-NATIVE".
        if (!TextUtils.isEmpty(channel) && "APA-NATIVE".equals(from)) {
            headers.put("A-Channel", channel);
        }

        // A-From is always present, empty when from is null.
        String fromStr = from;
        if (fromStr == null) {
            fromStr = "";
        }

        headers.put("A-From", fromStr);

        String sdkVer = gatewayConfig.sdkVersion;
        if (!TextUtils.isEmpty(sdkVer)) {
            headers.put("A-Sdk-Ver", sdkVer);
        }

        // The device-key header carries gatewayConfig.clientVersion and is left out when that is
        // empty.
        final String deviceKey = gatewayConfig.clientVersion;
        if (!TextUtils.isEmpty(deviceKey)) {
            headers.put("A-RENREREN-DEVICE-KEY", deviceKey);
        }

        return headers;
    }

    @Override
    public long getServerTime(@NonNull NetworkResponse response) {
        long serverTime = 0;
        try {
            // The header holds seconds and is returned unchanged; a missing, empty or non-numeric
            // value yields 0.
            final String serverTimeStr = response.getHeader("a-rsp-timestamp");
            if (!TextUtils.isEmpty(serverTimeStr)) {
                serverTime = Long.parseLong(serverTimeStr);
            }
        } catch (Exception e) {
            GatewayLogger.warn(GATEWAY_HEADER_PROCESSOR_FACTORY, "can't get server time from header");
        }
        return serverTime;
    }

    @Override
    public long getServerTimeMillis(@NonNull NetworkResponse response) {
        long serverTime = 0;
        try {
            final String serverTimeStr = response.getHeader("a-rsp-timestamp");
            if (!TextUtils.isEmpty(serverTimeStr)) {
                serverTime = Long.parseLong(serverTimeStr);
            }
        } catch (Exception e) {
            GatewayLogger.warn(GATEWAY_HEADER_PROCESSOR_FACTORY, "can't get server time from header");
        }
        // Seconds are scaled to milliseconds, e.g. "12" gives 12000; on failure 0 times 1000 is
        // still 0.
        return serverTime * 1000;
    }

    @Override
    public String getErrorMessage(@NonNull NetworkResponse response) {
        // Returns the header value exactly as NetworkResponse.getHeader gives it, with no default.
        return response.getHeader("a-rsp-err-msg");
    }

    @Override
    public String getMessage(@NonNull NetworkResponse response) {
        return response.getHeader("a-rsp-msg");
    }

    @Override
    public int getBusinessCode(@NonNull NetworkResponse response) {
        // 0 is returned both for a code of 0 and for a missing or unparseable header, so callers
        // cannot tell these apart.
        int businessCode = 0;
        try {
            final String businessCodeStr = response.getHeader("a-rsp-code");
            if (!TextUtils.isEmpty(businessCodeStr)) {
                businessCode = Integer.parseInt(businessCodeStr);
            }
        } catch (Exception e) {
            GatewayLogger.warn(GATEWAY_HEADER_PROCESSOR_FACTORY, "can't get business code from header");
        }
        return businessCode;
    }
}
