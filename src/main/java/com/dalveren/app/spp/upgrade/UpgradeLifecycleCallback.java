/*
 * On each application-created event, starts a force-upgrade check on the CPU pool through
 * CheckForceUpgradeAction, unless the manager's dialogShowing flag is set. UpgradeDismissListener
 * clears that flag, so no check is queued while an upgrade dialog is up.
 */
package com.dalveren.app.spp.upgrade;

import android.app.Activity;

import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.sz.bizcommon.concurrent.ThreadHelper;
import com.ixbevo.merge_common.services.ActivityLifecycleHook;

import org.jetbrains.annotations.NotNull;

public final class UpgradeLifecycleCallback extends ActivityLifecycleHook.NoOpActivityLifecycleHook {
    public final AppForceUpgradeManager upgradeManager;

    public UpgradeLifecycleCallback(AppForceUpgradeManager appForceUpgradeManager) {
        this.upgradeManager = appForceUpgradeManager;
    }

    @Override
    public void onApplicationCreated(@NotNull ShopeeApplication shopeeApplication, @NotNull Activity activity) {
        // Skips the check entirely while a dialog is showing; nothing is queued for later.
        if (!this.upgradeManager.dialogShowing) {
            AppForceUpgradeManager appForceUpgradeManager = this.upgradeManager;
            ThreadHelper.runOnCpuPool(new CheckForceUpgradeAction(appForceUpgradeManager));
        }
    }
}
