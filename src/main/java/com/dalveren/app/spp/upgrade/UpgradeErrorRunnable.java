/*
 * Finishes a failed force-upgrade check on the main thread. It clears checkInProgress so a later
 * check can start, then logs the error code, message and data on one line separated by spaces.
 * Tracer begin and end bracket the work only when it runs on the main looper.
 */
package com.dalveren.app.spp.upgrade;

import android.os.Looper;

import com.dalveren.app.tracking.splogger.helper.SpLoggerHelper;
import com.dalveren.monitor.trace.Tracer;

public final class UpgradeErrorRunnable implements Runnable {
    public final String data;
    public final int errorCode;
    public final String message;
    public final AppForceUpgradeManager upgradeManager;

    /**
     * The arguments map in order: i is the error code, str the message and str2 the data.
     */
    public UpgradeErrorRunnable(AppForceUpgradeManager appForceUpgradeManager, int i, String str, String str2) {
        this.upgradeManager = appForceUpgradeManager;
        this.errorCode = i;
        this.message = str;
        this.data = str2;
    }

    @Override
    public void run() {
        boolean areEqual = Looper.getMainLooper() == Looper.myLooper();
        if (areEqual) {
            Tracer.begin("run", "com/dalveren/app/spp/upgrade/AppForceUpgradeManager$sendCheckRequest$1$onError$$inlined$runOnMainThread$1", "runnable");
        }
        AppForceUpgradeManager appForceUpgradeManager = this.upgradeManager;
        int i = this.errorCode;
        String str = this.message;
        String str2 = this.data;
        appForceUpgradeManager.checkInProgress = false;
        // With code 500, message "a" and data "b", the log line ends with "error 500 a b".
        SpLoggerHelper.log(SpLoggerHelper.INSTANCE, "AppUpgradeManager - checkAppForceUpgrade error " + i + ' ' + str + ' ' + str2, null, 6);
        if (areEqual) {
            Tracer.end("run", "com/dalveren/app/spp/upgrade/AppForceUpgradeManager$sendCheckRequest$1$onError$$inlined$runOnMainThread$1", "runnable");
        }
    }
}
