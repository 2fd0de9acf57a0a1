package com.dalveren.app.util.datapoint.base.common;

import com.dalveren.app.util.datapoint.deviceinfo.p1.DeviceInfoCollector;

/**
 * One device-info sync described by its collector: sync() builds the collector's data and tracker
 * content for {@link #contentInfo} and sends them as a {@link SyncTask} under the same tag, with
 * {@link #triggerSource} as its filter and {@link #callback} run after a successful send.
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

    public void sync() {
        SyncTask task = new SyncTask(tag);
        task.content = syncInfo.createDataContent(contentInfo);
        task.source = contentInfo.getTriggerSource();
        task.trackerContent = syncInfo.createTrackerContent();
        task.filter = triggerSource;
        task.successCallback = callback;
        task.execute();
    }
}
