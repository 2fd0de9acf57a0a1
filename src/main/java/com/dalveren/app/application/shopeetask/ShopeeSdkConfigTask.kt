/*
 * Runs as a config task that initialises SDKManager, registers the second auth manager with
 * AuthCenter, and initialises the region auth service only when the auto-login optimisation is
 * off. It finally adds the upgrade and active-user listeners to the user component's lifecycle
 * callback.
 */
package com.dalveren.app.application.shopeetask

import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.sdk.SDKManager
import com.dalveren.app.spp.activeuser.ActiveUserLifecycleCallback
import com.dalveren.app.spp.upgrade.AppForceUpgradeManager
import com.dalveren.app.spp.upgrade.UpgradeLifecycleCallback
import com.dalveren.app.ui.auth2.spp.SppAuthManager
import com.dalveren.app.ui.auth2.spp.SppAuthManager2
import com.dalveren.app.util.diff.RegionDiffApiHolder
import com.ixbevo.network.gateway.token.AuthCenter
import text.LogHelper

class ShopeeSdkConfigTask(application: ShopeeApplication) :
    BaseConfigTask(TAG, true, application) {
    /**
     * If userComponent is null the !! throws, so neither lifecycle listener is added, but the
     * earlier steps have already run.
     */
    override fun execute(taskName: String) {
        SDKManager.getInstance().init()
        AuthCenter.instance.authListeners.add(SppAuthManager2.instanceLazy.value)
        val isEnableAutoLoginOpt = SppAuthManager.isEnableAutoLoginOpt()
        LogHelper.logInfo(
            "SppAuthManager",
            "init, enableAutoLoginOpt:$isEnableAutoLoginOpt"
        )
        // With the auto-login optimisation enabled, the region auth service is not initialised
        // here.
        if (!isEnableAutoLoginOpt) {
            RegionDiffApiHolder.api.getAuthService().init()
        }
        val upgradeManager = AppForceUpgradeManager.getInstance()
        ShopeeApplication.getInstance().userComponent!!.lifecycleCallback()
            .addListener(UpgradeLifecycleCallback(upgradeManager))
        ShopeeApplication.getInstance().userComponent!!.lifecycleCallback()
            .addListener(ActiveUserLifecycleCallback())
    }

    companion object {
        private var TAG = "ShopeeSdkConfigDependOnRouterTask"
    }
}
