/*
 * A runnable, posted to the main handler, that shows the upgrade dialog over the current top
 * activity for the stored UpgradeInfo. When it runs on the main looper, Tracer begin and end calls
 * with a fixed tag bracket the call.
 */
package com.dalveren.app.spp.upgrade;

import android.os.Looper;

import com.dalveren.app.activity.stack.ActivityStackManager2;
import com.dalveren.app.spp.upgrade.model.UpgradeInfo;
import com.dalveren.monitor.trace.Tracer;

public final class UpgradeDialogRunnable implements Runnable {
    public final UpgradeInfo upgradeInfo;
    public final AppForceUpgradeManager upgradeManager;

    public UpgradeDialogRunnable(AppForceUpgradeManager appForceUpgradeManager, UpgradeInfo upgradeInfo) {
        this.upgradeManager = appForceUpgradeManager;
        this.upgradeInfo = upgradeInfo;
    }

    @Override
    public void run() {
        // Computed once, so Tracer.begin and Tracer.end are either both called or both skipped.
        boolean areEqual = Looper.getMainLooper() == Looper.myLooper();
        if (areEqual) {
            Tracer.begin("run", "com/dalveren/app/spp/upgrade/AppForceUpgradeManager$sendCheckRequest$1$onSuccess$lambda$1$$inlined$runOnMainThread$1", "runnable");
        }
        // The top activity is looked up when the runnable runs, not when it was posted.
        this.upgradeManager.showUpgradeDialog(ActivityStackManager2.getTopActivity(), this.upgradeInfo);
        if (areEqual) {
            Tracer.end("run", "com/dalveren/app/spp/upgrade/AppForceUpgradeManager$sendCheckRequest$1$onSuccess$lambda$1$$inlined$runOnMainThread$1", "runnable");
        }
    }
}
