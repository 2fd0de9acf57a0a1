package com.dalveren.iv.utils.tracking;

import android.os.Build;

import com.dalveren.iv.utils.IvConfig;
import com.dalveren.shopeetracker.TrackerFactory;

import org.json.JSONObject;

/**
 * Second sink of Monitor: fills a flow, metric or error event with the common fields and hands it
 * to the performance tracker. Monitor passes its values positionally, in the orders below.
 */
public final class TrackingEventSender {

    private TrackingEventSender() {
    }

    /**
     * Flow event: the flow id is the first value and the state its event code. The sub-flow JSON
     * has no field in FlowEvent and is not sent here (UploadReporter uploads it).
     */
    public static void d(String flowId, String productLine, String sdkName, String userId, String sessionId,
                         String version, int state, JSONObject subFlowState) {
        FlowEvent event = new FlowEvent();
        event.setFlowId(flowId);
        event.setEventCode(state);
        send(event, productLine, sdkName, userId, sessionId, version);
    }

    /**
     * Metric event: the first value is the metric type, flowName its sub-type and costMs its value.
     */
    public static void e(String type, String productLine, String sdkName, String userId, String sessionId,
                         String version, String flowName, long costMs) {
        MetricEvent event = new MetricEvent();
        event.setType(type);
        event.setSubType(flowName);
        event.setValue(costMs);
        send(event, productLine, sdkName, userId, sessionId, version);
    }

    /**
     * Error event whose code and message the caller has set.
     */
    public static void f(String sdkName, String productLine, String userId, String version, String sessionId,
                         ErrorEvent errorEvent) {
        send(errorEvent, productLine, sdkName, userId, sessionId, version);
    }

    private static void send(TrackingEvent event, String productLine, String sdkName, String userId,
                             String sessionId, String version) {
        event.setProductLine(productLine);
        event.setSdkName(sdkName);
        event.setUserId(userId);
        event.setSessionId(sessionId);
        event.setSdkVersion(version);
        // Same forms as UploadReporter's base JSON: epoch milliseconds as a string, the API level
        // as the OS version.
        event.setTimestamp(String.valueOf(System.currentTimeMillis()));
        event.setAppName(IvConfig.packageName);
        event.setAppVersion(IvConfig.versionName);
        event.setDeviceModel(Build.MANUFACTURER + " " + Build.MODEL);
        event.setOsVersion(String.valueOf(Build.VERSION.SDK_INT));
        event.setPlatformAndroid();
        TrackerFactory.getPerformance().onResponse(event);
    }
}
