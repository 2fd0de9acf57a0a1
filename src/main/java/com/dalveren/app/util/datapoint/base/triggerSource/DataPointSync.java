/*
 * Runs one background device-info sync pass. runSync first records a metric event, then builds and
 * executes four SyncTasks in a fixed order: high, low and middle frequency device info, then
 * permission status. Each task carries content stamped with the current Unix time and the
 * BACKGROUND label, tracker content, a filter and a success callback. The fallback actions write
 * their timestamps and JSON into dataStore, and userStore feeds the permission collector.
 */
package com.dalveren.app.util.datapoint.base.triggerSource;

import com.ixtefen.android.appkit.logging.AppLogger;
import com.ixtefen.android.appkit.tools.helper.CountryDateFormats;
import com.dalveren.app.apm.LuBanMgr;
import com.dalveren.app.apm.custom.CustomApiProvider;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.asm.anr.threadpool.ThreadPoolRunner;
import com.dalveren.app.data.store.CoreDataStore;
import com.dalveren.app.data.store.PreferencesStore;
import com.dalveren.app.util.datapoint.base.common.ContentInfo;
import com.dalveren.app.util.datapoint.base.common.SyncTask;
import com.dalveren.app.util.datapoint.base.common.SyncTrigger;
import com.dalveren.app.util.datapoint.deviceinfo.collectors.HighFrequencyDeviceInfo;
import com.dalveren.app.util.datapoint.deviceinfo.collectors.LowFrequencyDeviceInfo;
import com.dalveren.app.util.datapoint.deviceinfo.collectors.MiddleFrequencyDeviceInfo;
import com.dalveren.app.util.datapoint.deviceinfo.collectors.PermissionDeviceInfo;
import com.dalveren.luban.api.custom.CustomMetricRecorder;
import com.dalveren.luban.module.custom.data.CustomDataBuffer;

import org.jetbrains.annotations.NotNull;

public final class DataPointSync {
    /**
     * Shared with LfFallbackAction, MfFallbackAction and PermissionStatusFallbackAction. These are
     * installed below as success callbacks and record their timestamps and JSON here.
     */
    @NotNull
    public static final PreferencesStore dataStore = ShopeeApplication.getInstance().userComponent.preferencesStore();
    public static final CoreDataStore userStore = ShopeeApplication.getInstance().userComponent.coreDataStore();

    /**
     * Only the metric step and the worker hand-off catch exceptions. A throw while building or
     * executing a SyncTask therefore skips every later task.
     */
    public static void runSync() {
        // Reports the event with the value 1.0. Any failure here is logged and does not stop the
        // sync.
        try {
            LuBanMgr.getInstance();
            CustomMetricRecorder event = CustomApiProvider.getApi().newEvent(9030);
            if (event != null) {
                CustomDataBuffer eventData = event.recordValue(1.0);
                if (eventData != null) {
                    eventData.start();
                }
            }
        } catch (Throwable th) {
            AppLogger.d(th);
        }
        // Each task calls currentUnixTime on its own, so the four content timestamps can differ if
        // the clock ticks between tasks.
        HighFrequencyDeviceInfo highFrequencyDeviceInfo = new HighFrequencyDeviceInfo();
        SyncTask syncTask = new SyncTask("HFSyncInfo");
        syncTask.content = highFrequencyDeviceInfo.createDataContent(new ContentInfo(CountryDateFormats.currentUnixTime(), SyncTrigger.BACKGROUND.getValue()));
        syncTask.source = SyncTrigger.BACKGROUND.getValue();
        syncTask.trackerContent = highFrequencyDeviceInfo.createTrackerContent();
        // The filter and the success callback get the same key, last_device_info_HF_ts, so the
        // value the callback records is the one the filter is given.
        syncTask.filter = new BackgroundSyncTrigger("last_device_info_HF_ts", 7200);
        syncTask.successCallback = new BackgroundSyncAction("last_device_info_HF_ts");
        syncTask.execute();
        LowFrequencyDeviceInfo lowFrequencyDeviceInfo = new LowFrequencyDeviceInfo();
        SyncTask syncTask2 = new SyncTask("LFSyncInfo");
        syncTask2.content = lowFrequencyDeviceInfo.createDataContent(new ContentInfo(CountryDateFormats.currentUnixTime(), SyncTrigger.BACKGROUND.getValue()));
        syncTask2.source = SyncTrigger.BACKGROUND.getValue();
        syncTask2.trackerContent = lowFrequencyDeviceInfo.createTrackerContent();
        // LF uses its own condition. Its callback, LfFallbackAction, records
        // last_device_info_LF_ts and the environment JSON.
        syncTask2.filter = new com.bumptech.glide.load.engine.LfTriggerCondition();
        syncTask2.successCallback = new LfFallbackAction(lowFrequencyDeviceInfo);
        syncTask2.execute();
        MiddleFrequencyDeviceInfo middleFrequencyDeviceInfo = new MiddleFrequencyDeviceInfo();
        SyncTask syncTask3 = new SyncTask("MFSyncInfo");
        syncTask3.content = middleFrequencyDeviceInfo.createDataContent(new ContentInfo(CountryDateFormats.currentUnixTime(), SyncTrigger.BACKGROUND.getValue()));
        syncTask3.source = SyncTrigger.BACKGROUND.getValue();
        syncTask3.trackerContent = middleFrequencyDeviceInfo.createTrackerContent();
        // MfFallbackAction writes this same key; the figure passed here is 86400, against 7200 for
        // HF.
        syncTask3.filter = new BackgroundSyncTrigger("last_device_info_MF_ts", 86400);
        syncTask3.successCallback = new MfFallbackAction(middleFrequencyDeviceInfo);
        syncTask3.execute();
        try {
            // Any Exception from handing the task to the worker pool is dropped, so the permission
            // sync still runs.
            ThreadPoolRunner.runOnWorker(new com.facebook.shopee.react.ReactIntTask(2));
        } catch (Exception unused) {
        }
        // Unlike the other collectors, which take no arguments, this one is built from the
        // application instance and userStore.
        PermissionDeviceInfo permissionDeviceInfo = new PermissionDeviceInfo(ShopeeApplication.instance, userStore);
        SyncTask syncTask4 = new SyncTask("PermissionStatusSyncInfo");
        syncTask4.content = permissionDeviceInfo.createDataContent(new ContentInfo(CountryDateFormats.currentUnixTime(), SyncTrigger.BACKGROUND.getValue()));
        syncTask4.source = SyncTrigger.BACKGROUND.getValue();
        syncTask4.trackerContent = permissionDeviceInfo.createTrackerContent();
        // This key matches the one PermissionStatusFallbackAction writes;
        // PermissionStatusTriggerAction uses a different timestamp key.
        syncTask4.filter = new BackgroundSyncTrigger("last_device_info_PS_ts", 86400);
        syncTask4.successCallback = new PermissionStatusFallbackAction(permissionDeviceInfo);
        syncTask4.execute();
    }
}
