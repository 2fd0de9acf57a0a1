/*
 * Runnable that picks its job by taskId when it runs. The safe-mode activity posts it with id 0
 * after a relaunch to end the process.
 */
package com.dalveren.app.safemode.presentation.ui;

import android.os.Process;

import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.util.datapoint.base.common.SyncTrigger;
import com.dalveren.app.util.datapoint.base.triggerSource.TriggerSource.AlwaysSyncTrigger;
import com.dalveren.app.util.datapoint.location.LocationSyncManager;
import com.dalveren.core.servicerouter.ServiceRouter;
import com.ixbevo.message_center.PushChannelProvider;
import com.ixbevo.message_center.PushTokenUpdateAction;

public final class SafeModeTask implements Runnable {
    public final int taskId;

    public SafeModeTask(int taskId) {
        this.taskId = taskId;
    }

    // 0 kills the process, 1 requests a location sync, anything else refreshes the push token.
    @Override
    public final void run() {
        switch (this.taskId) {
            case 0:
                int exitCode = SafeModeActivity.EXIT_CODE;
                // System.exit does not return normally, so killProcess only runs if exit is
                // blocked.
                System.exit(0);
                Process.killProcess(Process.myPid());
                return;
            case 1:
                AlwaysSyncTrigger condition = AlwaysSyncTrigger.INSTANCE;
                // Uses the application instance, not an activity, and reports the MANUAL_LOGIN
                // trigger value with the AlwaysSyncTrigger condition and a null last argument.
                new LocationSyncManager().requestLocationSync(ShopeeApplication.getInstance(), SyncTrigger.MANUAL_LOGIN.getValue(), condition, null);
                return;
            default:
                // If ServiceRouter has no PushChannelProvider, the task does nothing.
                PushChannelProvider pushChannelProvider = ServiceRouter.instance.getService(PushChannelProvider.class);
                if (pushChannelProvider != null) {
                    pushChannelProvider.getToken(PushTokenUpdateAction.INSTANCE);
                    return;
                }
                return;
        }
    }
}
