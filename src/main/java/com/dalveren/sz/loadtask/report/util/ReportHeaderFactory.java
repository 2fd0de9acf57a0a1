/*
 * Builds the tracking Header shared by report events. Identity and client fields come from a
 * TrackingInfo filled from the SDK on each call. Device model, network type, timestamp, A/B config
 * key and CPU model are read directly at build time.
 */
package com.dalveren.sz.loadtask.report.util;

import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;

import com.dalveren.sz.endpoint.endpointservice.utils.CpuInfo;
import com.dalveren.sz.mmsplayercommon.util.PlayerExperimentConfig;
import com.dalveren.sz.ssztracking.TrackingInfo;
import com.dalveren.sz.sztrackingkit.entity.Header;
import com.dalveren.sz.sztrackingkit.util.NetworkUtils2;

/**
 * 统一构造 Tracking Header。
 */
public final class ReportHeaderFactory {

    /**
     * 根据场景 ID 和 traceId 构造 Tracking Header
     */
    public static Header buildHeader(@NonNull Context context, int sceneId, String traceId) {
        // A fresh builder on each call means the header reflects SDK values at report time, not
        // those from when the collector was created.
        TrackingInfo.TrackingInfoBuilder builder = new TrackingInfo.TrackingInfoBuilder();
        builder.populateFromSdk();
        TrackingInfo trackingInfo = builder.build();

        // The timestamp is taken here, when flush runs, rather than when the request started. id
        // and body_format are the same for every header.
        return new Header.Builder()
                .id(90001)
                .scene_id(sceneId)
                .uid(trackingInfo.uid)
                .device_id(trackingInfo.deviceId)
                .device_model(Build.BRAND + " " + Build.DEVICE)
                .os(trackingInfo.os)
                .os_version(trackingInfo.osVersion)
                .client_version(trackingInfo.clientVersion)
                .client_ip(trackingInfo.clientIp)
                .network(NetworkUtils2.getNetworkType(context))
                .country(trackingInfo.country)
                .ua(trackingInfo.ua)
                .sdk_version(trackingInfo.sdkVersion)
                .timestamp(System.currentTimeMillis())
                .trace_id(traceId)
                .body_format(0)
                .ab_test(PlayerExperimentConfig.buildConfigKey(sceneId))
                .cpu_model(CpuInfo.getCpuHardware())
                .build();
    }

}
