package com.dalveren.datapoint;

import com.dalveren.app.asm.anr.threadpool.ExecutorProxy;
import com.dalveren.datapoint.model.DataPointEvent;
import com.dalveren.datapoint.model.DataPointRecord;
import com.dalveren.shopeetracker.ShopeeTracker;
import com.dalveren.shopeetracker.bimodel.TrackingMeta;
import com.dalveren.shopeetracker.eventhandler.EventLogger;
import com.dalveren.shopeetracker.interfaces.ShopeeTrackerConfigInterface;
import com.dalveren.shopeetracker.manager.ExecutorsManager;
import com.dalveren.shopeetracker.utils.GsonUtils;

import org.jetbrains.annotations.NotNull;

/**
 * The tracker's data point sink (TrackerFactory.dataPoint). Each record is turned into its wire
 * form, a DataPointEvent stamped with the user, app and device of the tracker, and logged as event
 * type 4 (DP), which DataPointSender later posts in one JSON array. The work runs on the tracker's
 * data thread, so callers are not blocked.
 */
public final class DataPointReporter implements DataPointCallback {

    public static final int EVENT_TYPE_DATA_POINT = 4;

    @Override
    public void onDataPoint(@NotNull final DataPointRecord data) {
        ExecutorProxy.executeOn(new Runnable() {
            @Override
            public void run() {
                EventLogger.INSTANCE.syncLogDataByType(EVENT_TYPE_DATA_POINT, GsonUtils.gson.toJson(buildEvent(data)));
            }
        }, ExecutorsManager.INSTANCE.getDataService());
    }

    /**
     * Copies the record's sections onto the event. The identity fields come from the tracker's
     * config and meta once the tracker is initialized; otherwise they stay unset.
     */
    static DataPointEvent buildEvent(DataPointRecord data) {
        DataPointEvent event = new DataPointEvent();
        event.setLowFrequency(data.lowFrequencyData);
        event.setMiddleFrequency(data.middleFrequencyData);
        event.setInstalledApp(data.installedAppData);
        event.setPermissionStatus(data.permissionData);
        event.setHighFrequency(data.highFrequencyData);
        event.setLocationInfo(data.locationData);
        event.setNotification(data.notificationData);
        event.setClipboard(data.clipboardData);
        event.setTaskId(data.taskId);
        event.setEventTimestamp(System.currentTimeMillis());

        if (ShopeeTracker.isInitialized()) {
            ShopeeTracker tracker = ShopeeTracker.getInstance();
            String fingerprint = null;
            ShopeeTrackerConfigInterface config = tracker.getConfigInstance();
            if (config != null) {
                event.setUserId(config.getUserId());
                fingerprint = config.getFingerPrint();
            }
            TrackingMeta meta = tracker.getTrackingMeta();
            if (meta != null) {
                event.setAppVersion(meta.app_version);
                event.setAppId(meta.appId);
                event.setAdvertisementId(meta.advertising_id);
                event.setPlatform(meta.platform == null ? null : meta.platform.getValue());
                if (fingerprint == null) {
                    fingerprint = meta.finger_print;
                }
            }
            event.setDeviceFingerprint(fingerprint);
        }
        return event;
    }
}
