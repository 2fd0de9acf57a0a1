package androidx.core.content.res;

import android.os.Build;

import com.dalveren.iv.utils.IvConfig;
import com.dalveren.iv.utils.tracking.ErrorEvent;
import com.dalveren.iv.utils.tracking.FlowEvent;
import com.dalveren.iv.utils.tracking.MetricEvent;
import com.dalveren.iv.utils.tracking.TrackingEvent;
import com.dalveren.shopeetracker.TrackerFactory;

import org.json.JSONObject;

/**
 * The IV SDKs' second monitoring sink (Monitor and the model loader call it beside UploadReporter):
 * fills a flow, metric or error event with the common fields and hands it to the performance
 * tracker. The first value names the SDK (a Monitor type such as "alc" or "ABTEST").
 */
public final class MonitorReporter {

    private MonitorReporter() {
    }

    /**
     * A flow event: flowName is its flow id and code its event code. The extra JSON has no field in
     * FlowEvent and is not sent here (UploadReporter uploads it).
     */
    public static void reportEvent(String sdkName, String productLine, String userId, String sdkVersion,
                                   String sessionId, String flowName, int code, JSONObject extra) {
        FlowEvent event = new FlowEvent();
        event.setFlowId(flowName);
        event.setEventCode(code);
        send(event, sdkName, productLine, userId, sdkVersion, sessionId);
    }

    /**
     * A metric event: metric is its type (such as "time"), name its sub-type, value its value.
     */
    public static void reportCost(String sdkName, String productLine, String userId, String sdkVersion,
                                  String sessionId, String metric, String name, long value) {
        MetricEvent event = new MetricEvent();
        event.setType(metric);
        event.setSubType(name);
        event.setValue(value);
        send(event, sdkName, productLine, userId, sdkVersion, sessionId);
    }

    /**
     * An error event whose code and message the caller has set.
     */
    public static void reportError(String sdkName, String productLine, String userId, String sdkVersion,
                                   String sessionId, ErrorEvent errorEvent) {
        send(errorEvent, sdkName, productLine, userId, sdkVersion, sessionId);
    }

    private static void send(TrackingEvent event, String sdkName, String productLine, String userId,
                             String sdkVersion, String sessionId) {
        event.setSdkName(sdkName);
        event.setProductLine(productLine);
        event.setUserId(userId);
        event.setSdkVersion(sdkVersion);
        event.setSessionId(sessionId);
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
