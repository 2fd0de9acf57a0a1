package com.dalveren.app.util.datapoint.base.triggerSource;

import com.ixtefen.android.appkit.logging.AppLogger;
import com.ixtefen.android.appkit.tools.helper.CountryDateFormats;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.util.datapoint.base.common.ContentInfo;
import com.dalveren.app.util.datapoint.base.common.DataPointType;
import com.dalveren.app.util.datapoint.base.common.SyncTask;
import com.dalveren.app.util.datapoint.deviceinfo.collectors.HighFrequencyDeviceInfo;
import com.dalveren.app.util.datapoint.deviceinfo.collectors.InstalledAppsDeviceInfo;
import com.dalveren.app.util.datapoint.deviceinfo.collectors.LowFrequencyDeviceInfo;
import com.dalveren.app.util.datapoint.deviceinfo.collectors.MiddleFrequencyDeviceInfo;
import com.dalveren.app.util.datapoint.deviceinfo.collectors.PermissionDeviceInfo;
import com.dalveren.app.util.datapoint.deviceinfo.p1.DeviceInfoCollector;
import com.dalveren.app.util.datapoint.module.DeviceInfoRequest;
import com.dalveren.app.util.datapoint.notification.DataPointContentBuilder;

/**
 * Runs the device-info uploads that a bridge request asks for, at once and on the caller's
 * thread. Each category names a DataPointType by its value ("HF", "LF", "MF", "Notification",
 * "APPList", "Permission Status"); no categories means all of them. Each is sent as its SyncTask
 * with no interval filter, labelled with the request's trigger source, and once sent the request's
 * listener hears the type with the request's task id. Unknown categories, and "Location" (its
 * upload needs a location fix, which the location sync manager does), are logged and skipped.
 */
public final class SyncDispatcher {

    private SyncDispatcher() {
    }

    public static void dispatch(DeviceInfoRequest request) {
        String[] categories = request.getCategories();
        if (categories == null || categories.length == 0) {
            categories = new String[]{DataPointType.HF.getValue(), DataPointType.LF.getValue(),
                    DataPointType.MF.getValue(), DataPointType.NOTIFICATION.getValue(),
                    DataPointType.IA.getValue(), DataPointType.PERMISSION_STATUS.getValue()};
        }
        for (String category : categories) {
            DataPointType type = typeOf(category);
            DeviceInfoCollector collector = type == null ? null : collectorOf(type);
            if (collector == null) {
                AppLogger.info("SyncDispatcher skips category " + category);
                continue;
            }
            SyncTask task = new SyncTask(tagOf(type));
            task.content = collector.createDataContent(new ContentInfo(CountryDateFormats.currentUnixTime(), request.getTriggerSource()));
            task.source = request.getTriggerSource();
            task.trackerContent = collector.createTrackerContent();
            final DataPointType sentType = type;
            // Runs only when the record was handed to the tracker; a failed send is not reported.
            task.successCallback = now -> request.getEventListener().onUploadResult(sentType, request.getTaskId());
            task.execute();
        }
    }

    private static DataPointType typeOf(String category) {
        for (DataPointType type : DataPointType.values()) {
            if (type.getValue().equals(category)) {
                return type;
            }
        }
        return null;
    }

    private static DeviceInfoCollector collectorOf(DataPointType type) {
        switch (type) {
            case HF:
                return new HighFrequencyDeviceInfo();
            case LF:
                return new LowFrequencyDeviceInfo();
            case MF:
                return new MiddleFrequencyDeviceInfo();
            case NOTIFICATION:
                return new DataPointContentBuilder();
            case IA:
                return new InstalledAppsDeviceInfo();
            case PERMISSION_STATUS:
                return new PermissionDeviceInfo(ShopeeApplication.instance, DataPointSync.userStore);
            default:
                return null;
        }
    }

    /** The task tags the launch and login syncs use for the same data. */
    private static String tagOf(DataPointType type) {
        switch (type) {
            case HF:
                return "HFSyncInfo";
            case LF:
                return "LFSyncInfo";
            case MF:
                return "MFSyncInfo";
            case NOTIFICATION:
                return "NotificationSyncInfo";
            case IA:
                return "IASyncInfo";
            default:
                return "PermissionStatusSyncInfo";
        }
    }
}
