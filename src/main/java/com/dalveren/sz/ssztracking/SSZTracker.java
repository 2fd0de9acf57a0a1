/*
 * Turns tracking data into Event messages and queues them on the tracking reporter's handler. init
 * must run first to store the application context; until then both report paths log an error and
 * drop the event. The shared tracker is created lazily on the first report. report builds a header
 * from SDK-derived TrackingInfo, while reportEvent sends a ready-made event.
 */
package com.dalveren.sz.ssztracking;

import android.content.Context;
import android.os.Message;

import androidx.annotation.NonNull;

import com.dalveren.sz.log.SZLogger;
import com.dalveren.sz.sztrackingkit.TrackingEnvironment;
import com.dalveren.sz.sztrackingkit.TrackingReporter;
import com.dalveren.sz.sztrackingkit.entity.Event;
import com.dalveren.sz.sztrackingkit.entity.Header;
import com.dalveren.sz.sztrackingkit.util.NetworkUtils2;

import okio.ByteString;

public final class SSZTracker {
  public static Context appContext;
  /**
   * volatile lets the double-checked creation in the report methods see a fully built tracker from
   * any thread.
   */
  public static volatile TrackingEnvironment tracker;

  public static Header buildHeader(@NonNull TrackingInfo trackingInfo, int id, int scene_id, long timestamp) {
    // A non-positive timestamp means now: both 0 and -5 become System.currentTimeMillis().
    long currentTs = timestamp <= 0 ? System.currentTimeMillis() : timestamp;

    return new Header.Builder()
            .id(id)
            .scene_id(scene_id)
            .uid(trackingInfo.uid)
            .client_ip(trackingInfo.clientIp)
            .client_version(trackingInfo.clientVersion)
            .country(trackingInfo.country)
            .device_id(trackingInfo.deviceId)
            .device_model(trackingInfo.deviceModel)
            .os(trackingInfo.os)
            .os_version(trackingInfo.osVersion)
            .network(NetworkUtils2.getNetworkType(appContext))
            .sdk_version(trackingInfo.sdkVersion)
            .ua(trackingInfo.ua)
            .timestamp(currentTs)
            .ab_test(null)
            .channel(null)
            .build();
    }

    public static void report(int scene_id, int id, long timestamp, String body) {
        if (appContext == null) {
            SZLogger.error("SSZTracker has not been init yet!");
            return;
        }

        if (tracker == null) {
            synchronized (SSZTracker.class) {
                // The field is checked again under the class lock, so concurrent first reports
                // create the tracker only once.
                if (tracker == null) tracker = androidx.browser.a_2.g(appContext);
            }
        }

        try {
            TrackingInfo.TrackingInfoBuilder builder = new TrackingInfo.TrackingInfoBuilder();
            // If the SDK modules are missing, the builder keeps its defaults of uid 0 and empty
            // strings.
            builder.populateFromSdk();
            Header header = SSZTracker.buildHeader(builder.build(), id, scene_id, timestamp);
            // The body is encoded with the platform default charset; a null body throws here and
            // is logged by the catch below.
            Event event = new Event.Builder().header(header).body(ByteString.of(body.getBytes())).build();
            TrackingReporter reporter = tracker.reporter;
            // With no reporter, the event is dropped without a log.
            if (reporter != null) {
                // queue the event on the reporter's handler
                Message message = Message.obtain();
                message.obj = event;
                // Both report methods post events with message code 1 to the reporter's handler.
                message.what = 1;
                reporter.looper.handler.sendMessage(message);
            }
        } catch (Exception e) {
            SZLogger.logException(e, "report sz tracking failed.", false, false);
        }
    }

    public static void reportEvent(Event event) {
        if (appContext == null || event == null) {
            SZLogger.error("SSZTracker has not been init yet or message is null!");
            return;
        }
        if (tracker == null) {
            synchronized (SSZTracker.class) {
                if (tracker == null) tracker = androidx.browser.a_2.g(appContext);
            }
        }
        try {
            TrackingReporter reporter = tracker.reporter;
            if (reporter != null) {
                // queue the event on the reporter's handler
                Message message = Message.obtain();
                message.obj = event;
                message.what = 1;
                reporter.looper.handler.sendMessage(message);
            }
    }catch (Exception e) {
            SZLogger.logException(e, "report sz tracking failed.", false, false);
        }
    }

  /**
   * init context for tracking framework
   *
   */
  public static void init(Context context) {
    // global context
    if (context != null) {
      // Only the application context is kept; a null context leaves any earlier context in place.
      appContext = context.getApplicationContext();
    }
  }
}
