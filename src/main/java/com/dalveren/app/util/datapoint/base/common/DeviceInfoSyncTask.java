package com.dalveren.app.util.datapoint.base.common;

import com.dalveren.app.util.datapoint.deviceinfo.p1.DeviceInfoCollector;

/**
 * A device-info sync set up from its collector: sync() builds the data and tracker content from
 * syncInfo for contentInfo (whose trigger source labels the sync), then runs it as a SyncTask
 * under the given trigger condition, with callback as its success action.
 */
public final class DeviceInfoSyncTask {
    public final String tag;
    public DeviceInfoCollector syncInfo;
    public ContentInfo contentInfo;
    public TriggerCondition triggerSource;
    public TriggerAction callback;

    public DeviceInfoSyncTask(String tag) {
        this.tag = tag;
    }

    public final void sync() {
        SyncTask task = new SyncTask(tag);
        task.content = syncInfo.createDataContent(contentInfo);
        task.source = contentInfo.getTriggerSource();
        task.trackerContent = syncInfo.createTrackerContent();
        task.filter = triggerSource;
        task.successCallback = callback;
        task.execute();
    }
}
