/*
 * Builds the map of common parameters that the body processors write into a request's "meta"
 * object. It reads app and device values from the given GatewayConfig, the Android Build constants
 * and the shared NetworkTypeManager instance. Optional string values are added only when they are
 * non-null and non-empty, while os, os_version, arch, the model and name fields, app_package_name,
 * latitude, longitude and both network types are always put. The network and cellular types are
 * resolved lazily on first use and then cached in NetworkTypeManager for later calls.
 */
package com.ixbevo.network.gateway.processor.body;

import static text.LogHelper.isNullOrEmpty;

import android.os.Build;
import android.provider.Settings;

import com.ixbevo.network.gateway.manager.GatewayConfig;
import com.ixbevo.network.gateway.manager.NetworkTypeManager;
import com.ixbevo.network.gateway.util.GatewayLogger;

import java.util.HashMap;

/**
 * 构建请求meta部分的公共参数
 */
public final class CommonParams {

    /**
     * Returns a new HashMap on every call, so callers can iterate it without affecting other
     * requests. Non-null values are Integer (os), Boolean (is_jailbreak) or String, which the
     * processors write as JSON numbers, booleans or strings.
     */
    public static HashMap<String, Object> buildParams(GatewayConfig gatewayContext, boolean sshouldGetSzBlackbox) {
        HashMap<String, Object> commonParams = new HashMap<>();
        /* 添加公共参数 */
        commonParams.put("os", 2);
        // os is the integer 2, while os_version is turned into text; for example, API level 33
        // becomes "33".
        commonParams.put("os_version", Build.VERSION.SDK_INT + "");

        String appVersion = gatewayContext.appVersion;

        if (!isNullOrEmpty(appVersion)) {
            commonParams.put("app_version", appVersion);
        }

        // rnVersion, language, partnerUid, latitude, longitude and szBlackbox are holders read
        // through getValue(), and a null holder is read as an empty string.
        String rnVersion = gatewayContext.rnVersion == null ? "" : gatewayContext.rnVersion.getValue();
        if (!isNullOrEmpty(rnVersion)) {
            commonParams.put("rn_version", rnVersion);
        }

        String language = gatewayContext.language == null ? "" : gatewayContext.language.getValue();
        if (!isNullOrEmpty(language)) {
            commonParams.put("language", language);
        }

        String deviceId = gatewayContext.deviceId;
        if (!isNullOrEmpty(deviceId)) {
            commonParams.put("device_id", deviceId);
        }

        String source = gatewayContext.source;

        if (!isNullOrEmpty(source)) {
            commonParams.put("source", source);
        }

        String deployType;
        // RN maps to "rn" and WEB_BRIDGE maps to "web"; every other archType falls back to
        // "native".
        switch (gatewayContext.archType) {
            case RN:
                deployType = "rn";
                break;
            case WEB_BRIDGE:
                deployType = "web";
                break;
            default:
                deployType = "native";
                break;
        }

        commonParams.put("arch", deployType);

        String partnerId = gatewayContext.partnerUid == null ? "" : gatewayContext.partnerUid.getValue();
        if (!isNullOrEmpty(partnerId)) {
            commonParams.put("partner_uid", partnerId);
        }

        String model = Build.MODEL;
        // The same Build.MODEL string is sent under both device_model and model_name.
        commonParams.put("device_model", model);
        commonParams.put("model_name", model);

        String deviceUserName;
        // Settings.Global.DEVICE_NAME is only available from API 25 (N_MR1). Older devices get
        // "manufacturer model" instead, so manufacturer "M" and model "X1" give "M X1".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            // Settings.Global.getString returns null when the setting is unset, and the processors
            // skip null values when they write meta.
            deviceUserName = Settings.Global.getString(gatewayContext.context.getContentResolver(), Settings.Global.DEVICE_NAME);
        } else {
            deviceUserName = new StringBuilder().append(Build.MANUFACTURER).append(" ").append(model).toString();
        }
        commonParams.put("device_user_name", deviceUserName);

        commonParams.put("device_brand", Build.BRAND);
        commonParams.put("device_name", new StringBuilder().append(Build.MANUFACTURER).append(" ").append(model).toString());
        commonParams.put("app_package_name", gatewayContext.appPackageName);

        String deviceFingureprint = gatewayContext.deviceFingerprint;
        if (!isNullOrEmpty(deviceFingureprint)) {
            commonParams.put("device_fingerprint", deviceFingureprint);
        }

        String appsflyerId = gatewayContext.appsflyerId;
        if (!isNullOrEmpty(appsflyerId)) {
            commonParams.put("appsflyer_id", appsflyerId);
        }

        String mmpId = gatewayContext.mmpId;
        if (!isNullOrEmpty(mmpId)) {
            commonParams.put("mmp_id", mmpId);
        }

        // Unlike the other optional fields, latitude and longitude are always put, as an empty
        // string when the holder is null.
        String latitude = gatewayContext.latitude == null ? "" : gatewayContext.latitude.getValue();
        commonParams.put("latitude", latitude);

        String longitude = gatewayContext.longitude == null ? "" : gatewayContext.longitude.getValue();
        commonParams.put("longitude", longitude);

        Boolean isJailbreak = gatewayContext.isJailbreak;
        // is_jailbreak is kept as a Boolean so it is written as a JSON boolean, and it is left out
        // when the config holds no value.
        if (isJailbreak != null) {
            commonParams.put("is_jailbreak", isJailbreak.booleanValue());
        }

        // 网络类型延迟初始化
        NetworkTypeManager networkTypeManager = NetworkTypeManager.Holder.INSTANCE;
        // Double-checked lazy initialisation. The outer check avoids taking the lock once a type
        // is cached, and the inner check under the class lock stops two threads from both
        // resolving it.
        if (networkTypeManager.networkType == null) {
            synchronized (NetworkTypeManager.class) {
                if (networkTypeManager.networkType == null) {
                    networkTypeManager.networkType = NetworkTypeManager.resolveNetworkType(networkTypeManager.context);
                }
            }
        }
        String networkType = networkTypeManager.networkType.getType();
        commonParams.put("network_type", networkType);
        if (networkTypeManager.cellularType == null) {
            synchronized (NetworkTypeManager.class) {
                if (networkTypeManager.cellularType == null) {
                    networkTypeManager.cellularType = NetworkTypeManager.resolveCellularType(networkTypeManager.context);
                }
            }
        }
        String networkCellularType = networkTypeManager.cellularType.getType();
        commonParams.put("cellular_type", networkCellularType);

        // 获取黑匣子值
        if (sshouldGetSzBlackbox) {
            long logStartTime = System.currentTimeMillis();
            GatewayLogger.info("NetLog", "sz blackbox start");

            String szBlackbox = gatewayContext.szBlackbox == null ? "" : gatewayContext.szBlackbox.getValue();
            if (!isNullOrEmpty(szBlackbox)) {
                commonParams.put("sz_blackbox", szBlackbox);
            }

            long logCost = System.currentTimeMillis() - logStartTime;
            GatewayLogger.info("NetLog", "sz blackbox end cost = " + logCost + " value = { " + szBlackbox + " }");
        }
        return commonParams;
    }
}
