/*
 * Sends report events to SSZTracker. Constructing the module initialises the tracker. Each report
 * call converts a ReportHeader into the tracking kit's Header, wraps the raw payload bytes in an
 * okio ByteString, and passes both as an Event to SSZTracker.reportEvent. MmsSDKInitializer.init
 * checks for this exact class before it sets up the tracking registry.
 */
package com.dalveren.sz.mmsregistry.defaultimpl;

import android.content.Context;

import androidx.annotation.NonNull;

import com.dalveren.sz.mmsregistry.modules.ReportModule;
import com.dalveren.sz.ssztracking.SSZTracker;
import com.dalveren.sz.sztrackingkit.entity.Event;
import com.dalveren.sz.sztrackingkit.entity.Header;

import okio.ByteString;

public final class DefaultReportModule implements ReportModule {
    /**
     * Creating this module initialises SSZTracker with the given context. MmsSDKInitializer.init
     * may call SSZTracker.init again with the registry's context.
     */
    public DefaultReportModule(@NonNull Context context) {
        SSZTracker.init(context);
    }

    /**
     * Copies all 23 ReportHeader fields into the kit's Header builder under their snake_case
     * names. A field added to ReportHeader must also be added here, or it never reaches the
     * tracker.
     */
    public static Header buildHeader(ReportHeader reportHeader) {
        return (new com.dalveren.sz.sztrackingkit.entity.Header.Builder()).id(reportHeader.id).scene_id(reportHeader.sceneId).uid(reportHeader.uid).client_ip(reportHeader.clientIp).client_version(reportHeader.clientVersion).country(reportHeader.country).device_id(reportHeader.deviceId).device_model(reportHeader.deviceModel).os(reportHeader.os).os_version(reportHeader.osVersion).network(reportHeader.network).sdk_version(reportHeader.sdkVersion).ua(reportHeader.ua).cpu_model(reportHeader.cpuModel).timestamp(reportHeader.timestamp).ab_test(reportHeader.abTest).domainip_use(reportHeader.domainipUse).domainip_node(reportHeader.domainipNode).sdk_type(reportHeader.sdkType).trace_id(reportHeader.traceId).channel(reportHeader.channel).biz(reportHeader.biz).app_id(reportHeader.appId).build();
    }

    public final void report(ReportHeader reportHeader, byte[] bytes) {
        SSZTracker.reportEvent(new Event(buildHeader(reportHeader), ByteString.of(bytes)));
    }
}
