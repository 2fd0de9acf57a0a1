/*
 * Receives the force-upgrade check result and moves its handling onto the main thread. On the main
 * thread it clears the manager's checkInProgress flag. It then shows the upgrade dialog over the
 * top activity when needToUpgrade is true, and otherwise logs. Off the main thread the same work
 * is posted to the main handler as UpgradeSuccessRunnable or UpgradeErrorRunnable. So
 * checkInProgress and the dialog are changed only from the main thread.
 */
package com.dalveren.app.spp.upgrade;

import com.dalveren.app.activity.stack.ActivityStackManager2;
import com.dalveren.app.spp.upgrade.model.UpgradeInfo;
import com.dalveren.app.tracking.splogger.helper.SpLoggerHelper;
import com.dalveren.app.util.MainHandlerHolder;
import com.dalveren.sz.picuploadsdk.Logger2;
import com.ixbevo.network.gateway.api.GatewayCallback;

public final class UpgradeCheckCallback implements GatewayCallback {
    public final AppForceUpgradeManager upgradeManager;

    public UpgradeCheckCallback(AppForceUpgradeManager appForceUpgradeManager) {
        this.upgradeManager = appForceUpgradeManager;
    }

    @Override
    public void onSuccess(Object obj) {
        // The result must be an UpgradeInfo; any other type throws ClassCastException here, before
        // any branch runs.
        UpgradeInfo upgradeInfo = (UpgradeInfo) obj;
        AppForceUpgradeManager appForceUpgradeManager = this.upgradeManager;
        if (MainHandlerHolder.isOnMainThread()) {
            // Cleared before the dialog decision, so another check can start whether or not a
            // dialog follows.
            appForceUpgradeManager.checkInProgress = false;
            if (upgradeInfo.getNeedToUpgrade()) {
                Logger2.e("AppUpgradeManager", "needToUpgrade");
                if (MainHandlerHolder.isOnMainThread()) {
                    appForceUpgradeManager.showUpgradeDialog(ActivityStackManager2.getTopActivity(), upgradeInfo);
                } else {
                    MainHandlerHolder.getMainHandler().post(new UpgradeDialogRunnable(appForceUpgradeManager, upgradeInfo));
                }
            } else {
                SpLoggerHelper.log(SpLoggerHelper.INSTANCE, "AppUpgradeManager - no need to upgrade, don't show dialog.", null, 6);
            }
        } else {
            // Hands the result to the main thread, where UpgradeSuccessRunnable repeats the flag
            // reset and the dialog decision.
            MainHandlerHolder.getMainHandler().post(new UpgradeSuccessRunnable(appForceUpgradeManager, upgradeInfo));
        }
    }

    @Override
    public void onError(int i, String str, String str2) {
        AppForceUpgradeManager appForceUpgradeManager = this.upgradeManager;
        if (MainHandlerHolder.isOnMainThread()) {
            appForceUpgradeManager.checkInProgress = false;
            SpLoggerHelper.log(SpLoggerHelper.INSTANCE, "AppUpgradeManager - checkAppForceUpgrade error " + i + " " + str + " " + str2, null, 6);
        } else {
            MainHandlerHolder.getMainHandler().post(new UpgradeErrorRunnable(appForceUpgradeManager, i, str, str2));
        }
    }
}
