/*
 * Shows and hides a loading indicator as an overlay, bound to the top activity at first use.
 */
package com.dalveren.app.photopicker.impl

import com.dalveren.app.activity.stack.ActivityStackManager2
import com.ixbevo.merge_common.ui.loading.LoadingController
import com.ixbevo.photopicker.api.OverlayController

class LoadingDialogController : OverlayController {

    private val loadingViewLazy: LoadingController? by lazy {
        // Resolved once, and if that activity is already collected it stays null, so show and hide
        // do nothing.
        val activity = ActivityStackManager2.activityStack.last().get()
        activity?.let { LoadingController(activity) }
    }

    override fun show() {
        loadingViewLazy?.showDelayed()
    }

    override fun hide() {
        loadingViewLazy?.hide()
    }
}
