/*
 * The main-thread half of a successful force-upgrade check. It clears checkInProgress so a later
 * check can start. Then it either shows the upgrade dialog over the top activity, when
 * needToUpgrade is true, or logs that no dialog is needed. If it somehow runs off the main thread,
 * it posts UpgradeDialogRunnable to the main handler instead of showing the dialog directly.
 * Tracer begin and end bracket the work only when it runs on the main looper.
 */
package com.dalveren.app.spp.upgrade;

import android.os.Looper;

import com.dalveren.app.activity.stack.ActivityStackManager2;
import com.dalveren.app.spp.upgrade.model.UpgradeInfo;
import com.dalveren.app.tracking.splogger.helper.SpLoggerHelper;
import com.dalveren.app.util.MainHandlerHolder;
import com.dalveren.monitor.trace.Tracer;
import com.dalveren.sz.picuploadsdk.Logger2;

public final class UpgradeSuccessRunnable implements Runnable {
    public final UpgradeInfo upgradeInfo;
    public final AppForceUpgradeManager upgradeManager;

    public UpgradeSuccessRunnable(AppForceUpgradeManager appForceUpgradeManager, UpgradeInfo upgradeInfo) {
        this.upgradeManager = appForceUpgradeManager;
        this.upgradeInfo = upgradeInfo;
    }

    @Override
    public void run() {
        boolean areEqual = Looper.getMainLooper() == Looper.myLooper();
        if (areEqual) {
            Tracer.begin("run", "com/dalveren/app/spp/upgrade/AppForceUpgradeManager$sendCheckRequest$1$onSuccess$$inlined$runOnMainThread$1", "runnable");
        }
        AppForceUpgradeManager appForceUpgradeManager = this.upgradeManager;
        UpgradeInfo upgradeInfo = this.upgradeInfo;
        // Reset before the dialog decision, so checkInProgress is false whichever branch runs.
        appForceUpgradeManager.checkInProgress = false;
        if (upgradeInfo.getNeedToUpgrade()) {
            Logger2.e("AppUpgradeManager", "needToUpgrade");
            // Checked again so the dialog is shown directly only on the main thread; otherwise it
            // is posted.
            if (MainHandlerHolder.isOnMainThread()) {
                appForceUpgradeManager.showUpgradeDialog(ActivityStackManager2.getTopActivity(), upgradeInfo);
            } else {
                MainHandlerHolder.getMainHandler().post(new UpgradeDialogRunnable(appForceUpgradeManager, upgradeInfo));
            }
        } else {
            SpLoggerHelper.log(SpLoggerHelper.INSTANCE, "AppUpgradeManager - no need to upgrade, don't show dialog.", null, 6);
        }
        if (areEqual) {
            Tracer.end("run", "com/dalveren/app/spp/upgrade/AppForceUpgradeManager$sendCheckRequest$1$onSuccess$$inlined$runOnMainThread$1", "runnable");
        }
    }
}
