/*
 * A dismiss listener for the upgrade dialog. It clears the manager's dialogShowing flag and
 * removes the given UpgradeLifecycleCallback from the hub's listeners. Once the flag is false,
 * UpgradeLifecycleCallback may start a new force-upgrade check on a later application-created
 * event, if it is still registered.
 */
package com.dalveren.app.spp.upgrade;

import android.content.DialogInterface;

import com.dalveren.app.application.lifecycle.ActivityLifecycleHub;

public final class UpgradeDismissListener implements DialogInterface.OnDismissListener {
    public final ActivityLifecycleHub lifecycleRegistry;
    public final UpgradeLifecycleCallback listener;
    public final AppForceUpgradeManager upgradeManager;

    public UpgradeDismissListener(AppForceUpgradeManager appForceUpgradeManager, ActivityLifecycleHub activityLifecycleHub, UpgradeLifecycleCallback upgradeActivityLifecycleCallback) {
        this.upgradeManager = appForceUpgradeManager;
        this.lifecycleRegistry = activityLifecycleHub;
        this.listener = upgradeActivityLifecycleCallback;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        AppForceUpgradeManager appForceUpgradeManager = this.upgradeManager;
        ActivityLifecycleHub activityLifecycleHub = this.lifecycleRegistry;
        UpgradeLifecycleCallback upgradeActivityLifecycleCallback = this.listener;
        // The flag is cleared before the callback is removed; both happen on every dismiss.
        appForceUpgradeManager.dialogShowing = false;
        activityLifecycleHub.listeners.remove(upgradeActivityLifecycleCallback);
    }
}
