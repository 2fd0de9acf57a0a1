/*
 * Asks the backend whether the app must be upgraded and shows the upgrade dialog on a live
 * activity. checkForceUpgrade posts to the force-upgrade check path with UpgradeCheckCallback
 * bound to this manager. showUpgradeDialog shows ForceUpgradeDialog, moves it to the new top
 * activity if its host is destroyed, and starts another check when it is dismissed. The two flags
 * are read and written across threads, hence volatile.
 */
package com.dalveren.app.spp.upgrade

import android.app.Activity
import androidx.camera.camera2.internal.TaskDispatcher
import com.renreren.common.thread.MainThreadPoster
import com.dalveren.app.activity.stack.ActivityStackManager2
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.authentication.AuthenticationManager
import com.dalveren.app.spp.upgrade.model.UpgradeInfo
import com.dalveren.app.util.MainHandlerHolder
import com.dalveren.sz.picuploadsdk.Logger2
import com.ixbevo.merge_common.services.ActivityLifecycleHook
import com.ixbevo.network.gateway.api.GatewayRequest
import com.dalnezo.spp.ShopeePayService

/**
 * A manager for app force upgrade
 */
class AppForceUpgradeManager private constructor() {
    /**
     * Guards checkForceUpgrade against overlapping requests; this class sets it but never clears
     * it.
     */
    @Volatile
    @JvmField
    var checkInProgress = false

    /**
     * True from dialog setup until its dismiss listener runs; this class only writes it.
     */
    @Volatile
    @JvmField
    var dialogShowing = false

    /**
     * Show upgrade dialog
     *
     * @param currentActivity Current activity instance
     * @param upgradeInfo Upgrade information
     */
    fun showUpgradeDialog(currentActivity: Activity?, upgradeInfo: UpgradeInfo) {
        Logger2.info(TAG, "showUpgradeDialog currentActivity: $currentActivity")
        // A finishing or destroyed activity can't host a window, so a TaskDispatcher carrying this
        // manager and the upgrade info is posted to run after RETRY_DURATION_MILLISECONDS, 2000
        // ms.
        if (currentActivity == null || currentActivity.isFinishing || currentActivity.isDestroyed) {
            // No usable activity yet, try again later
            MainThreadPoster.getInstance().postDelayed(TaskDispatcher(7,
                    this, upgradeInfo), RETRY_DURATION_MILLISECONDS.toLong())
            return
        }
        dialogShowing = true
        val activityLifecycleHub = ShopeeApplication.getInstance()
                .userComponent.activityLifecycleHub()
        // If the host activity is destroyed while the dialog is up, the dialog is shown again on
        // ActivityStackManager2's top activity; a null top goes through the retry branch above.
        val listener = object : ActivityLifecycleHook.NoOpActivityLifecycleHook() {
            override fun onActivityDestroyed(activity: Activity) {
                if (currentActivity == activity) {
                    Logger2.info(TAG, "${activity.localClassName} has destroyed, will show dialog in new activity again!")
                    if (MainHandlerHolder.isMainThread()) {
                        showUpgradeDialog(
                                ActivityStackManager2.getTopActivity(),
                                upgradeInfo
                        )
                    } else {
                        MainHandlerHolder.getMainHandler().post {
                            showUpgradeDialog(
                                    ActivityStackManager2.getTopActivity(),
                                    upgradeInfo
                            )
                        }
                    }
                    // Each listener removes itself after one re-show; the new showUpgradeDialog
                    // call registers its own listener for the new activity.
                    activityLifecycleHub.removeListener(this)
                }
            }
        }
        activityLifecycleHub.addListener(listener)
        // Only a mandatory upgrade sets blockingActive; the dismiss listener clears it in every
        // case.
        if (upgradeInfo.mandatory) {
            AuthenticationManager.blockingActive = true
        }
        val dialog = ForceUpgradeDialog(
                currentActivity,
                upgradeInfo.title,
                upgradeInfo.content,
                upgradeInfo.mandatory
        )
        dialog.ownerActivity = currentActivity
        // Back presses and outside taps can't close the dialog; it leaves only through an explicit
        // dismiss, such as the visible cancel image.
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setOnDismissListener { // Once upgrade dialog dismissed, we will check upgrade info again
            Logger2.info(TAG, "onDismiss upgrade dialog")
            AuthenticationManager.blockingActive = false
            dialogShowing = false
            activityLifecycleHub.removeListener(listener)
            // Dismissing restarts the cycle, but if checkInProgress is still set this check
            // returns without sending anything.
            checkForceUpgrade()
        }
        dialog.show()
    }

    /**
     * check up whether app needs upgrade
     */
    internal fun checkForceUpgrade() {
        if (checkInProgress) {
            return
        }
        checkInProgress = true
        val callback = UpgradeCheckCallback(this)
        val upgradeRequest: GatewayRequest<UpgradeInfo> =
                GatewayRequest.Builder<UpgradeInfo>()
                        .path("/user/v1/app/force_upgrade/check")
                        .method("POST")
                        .responseType(UpgradeInfo::class.java)
                        .build()
        ShopeePayService.sendRequest(callback, upgradeRequest)
    }

    companion object {
        private const val TAG = "AppUpgradeManager"
        /**
         * lazy uses its default synchronized mode, so the first getInstance call from any thread
         * creates the one instance.
         */
        private val lazyInstance = lazy { AppForceUpgradeManager() }

        @JvmStatic
        fun getInstance() = lazyInstance.value

        /**
         * Interval of retry checking upgrade
         */
        private const val RETRY_DURATION_MILLISECONDS = 2000
    }
}
