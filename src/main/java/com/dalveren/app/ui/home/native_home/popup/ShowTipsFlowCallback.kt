/*
 * Callback for the end of a tips flow. It logs the result, and when a tip was shown it sets the
 * shared isTipPopupShown flag and stores false under tipKey. It always schedules ShowNextPopupTask
 * for the manager afterwards.
 */
package com.dalveren.app.ui.home.native_home.popup

import com.renreren.common.thread.MainThreadPoster
import com.facebook.shopee.react.devsupport.ShowNextPopupTask
import com.dalveren.sz.picuploadsdk.Logger2

class ShowTipsFlowCallback(val tipKey: String, val manager: NativeHomePopupManager) : (Boolean) -> Unit {
    override fun invoke(hasShown: Boolean) {
        Logger2.log("SppDynamic_NativeHomeViewPopManager", "home circle show tips flow end! hasShown: ${hasShown}")
        // Both shared writes are skipped when no tip appeared, so a later flow still sees the
        // earlier values.
        if (hasShown) {
            NativeHomePopupManager.isTipPopupShown = true
            NativeHomePopupManager.tipsStore.putBoolean(tipKey, false)
        }
        // Posted to the main thread after tipsDelayMs, whether or not a tip was shown.
        MainThreadPoster.getInstance().postDelayed(ShowNextPopupTask(hasShown, 1, manager), NativeHomePopupManager.tipsDelayMs.toLong())
    }
}
