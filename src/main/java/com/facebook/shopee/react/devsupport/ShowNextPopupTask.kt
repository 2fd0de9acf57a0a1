package com.facebook.shopee.react.devsupport

import com.dalveren.app.ui.home.native_home.popup.NativeHomePopupManager

/**
 * Posted task of the app's code that the shrinker put here; kind says whose body runs. Kind 1 is
 * posted by ShowTipsFlowCallback when the home tips flow ends: the popup manager may show its next
 * item (tryShowPopup shows one item per call and waits for canShowPopup). flag is whether the tip
 * was shown.
 */
class ShowNextPopupTask(
    @JvmField val flag: Boolean,
    @JvmField val kind: Int,
    @JvmField val target: Any?,
) : Runnable {

    override fun run() {
        when (kind) {
            1 -> {
                val manager = target as NativeHomePopupManager
                manager.canShowPopup = true
                manager.tryShowPopup()
            }
            else -> throw IllegalArgumentException("unknown task kind $kind")
        }
    }
}
