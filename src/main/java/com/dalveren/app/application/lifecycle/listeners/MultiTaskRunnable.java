/*
 * A Runnable that performs one of five unrelated jobs, chosen by the taskId fixed at construction.
 * The jobs are refreshing storage stats, deleting the RAM usage journal file, showing the next
 * toast, and starting the remaining LuBan monitors. Any other id refreshes and logs the endpoint
 * network type.
 */
package com.dalveren.app.application.lifecycle.listeners;

import android.content.Context;
import android.os.SystemClock;

import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.util.StorageStatsUpdater;
import com.dalveren.app.util.device.memory.RamUsageJournal;
import com.dalveren.design.toast.ToastManager;
import com.dalveren.luban.base.logger.LLog;
import com.dalveren.luban.init.LuBanInit;
import com.dalveren.mms.mmsgenericuploader.log.UploadLogger;
import com.dalveren.mms.mmsgenericuploader.util.EndpointInteractUtil;
import com.dalveren.sz.endpoint.endpointservice.network.NetWorkUtils;
import app.text.SpanTextFormatter;

public final class MultiTaskRunnable implements Runnable {
    /**
     * Values 0 to 3 select the named cases. Any other value, including a negative one, falls to
     * the default network-type update.
     */
    public final int taskId;

    @Override
    public void run() {
        switch (taskId) {
            case 0:
                StorageStatsUpdater updater = ShopeeApplication.getInstance().userComponent.getStorageStatsUpdater();
                updater.updateStorageStats();
                break;
            case 1:
                // The file is deleted while holding the journal's lock, so this cannot interleave
                // with other code that synchronizes on the same lock.
                synchronized (RamUsageJournal.LOCK) {
                    RamUsageJournal.getJournalFile().delete();
                }
                break;
            case 2:
                ToastManager.INSTANCE.showNext();
                break;
            case 3:
                // Any throwable is logged rather than rethrown, so it never escapes into the
                // thread running this task. Elapsed time comes from uptimeMillis: readings of 100
                // and then 145 log 45ms.
                try {
                    long uptimeMillis = SystemClock.uptimeMillis();
                    LuBanInit.startOtherMonitors();
                    LLog.d("LuBanInit",
                            "luban takes " + (SystemClock.uptimeMillis() - uptimeMillis)
                            + "ms to start other monitors");
                } catch (Throwable e) {
                    LLog.error("LuBanInit", e, "");
                }
                break;
            default:
                Context context = EndpointInteractUtil.appContext;
                // Skipped while no app context has been set. The new type is stored in the shared
                // static field before it is logged.
                if (context != null) {
                    EndpointInteractUtil.networkType = NetWorkUtils.getNetworkType(context);
                    UploadLogger logger = UploadLogger.getInstance();
                    UploadLogger.log("debug", "MMSGU_EndpointInteract",
                            "EndpointInteractUtil", "updateNetworkType",
                            "networkType:" + EndpointInteractUtil.networkType, SpanTextFormatter.format(logger));
                }
        }
    }

    public MultiTaskRunnable(int taskId) {
        this.taskId = taskId;
    }
}
