package com.dalveren.app.util.datapoint.base.common;

import com.ixtefen.android.appkit.logging.AppLogger;
import com.ixtefen.android.appkit.tools.helper.CountryDateFormats;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.network.http.data.datapoint.p1.DataContent;
import com.dalveren.app.network.http.data.datapoint.p1.TrackerContent;
import com.dalveren.datapoint.model.DataPointRecord;
import com.dalveren.shopeetracker.TrackerFactory;

/**
 * One device-info sync, named by its tag ("HFSyncInfo", "LFSyncInfo" ...). execute asks the filter
 * with the current unix time; when it passes, the tracker content is sent to the data-point
 * tracker as a DataPointRecord and the success callback runs with the same time.
 */
public final class SyncTask {
    public final String tag;
    public DataContent content;
    public String source;
    public TrackerContent trackerContent;
    public TriggerCondition filter;
    public TriggerAction successCallback;

    public SyncTask(String tag) {
        this.tag = tag;
    }

    public final void execute() {
        int now = CountryDateFormats.currentUnixTime();
        // No filter means the sync always runs.
        if (filter != null && !filter.shouldTrigger(now)) {
            return;
        }
        try {
            DataPointRecord record = new DataPointRecord();
            record.taskId = tag;
            record.eventName = source;
            record.eventId = ShopeeApplication.getInstance().userComponent.getDeviceStore().getDeviceId();
            TrackerContent tracked = trackerContent;
            if (tracked != null) {
                record.lowFrequencyData = tracked.lowFrequency;
                record.highFrequencyData = tracked.highFrequency;
                record.middleFrequencyData = tracked.middleFrequency;
                record.installedAppData = tracked.installedApp;
                record.permissionData = tracked.permissionStatus;
                record.notificationData = tracked.notification;
            }
            TrackerFactory.getDataPoint().onDataPoint(record);
        } catch (Exception e) {
            // A failed send leaves the success callback unrun, so the next launch tries again.
            AppLogger.d(e);
            return;
        }
        if (successCallback != null) {
            successCallback.execute(now);
        }
    }
}
