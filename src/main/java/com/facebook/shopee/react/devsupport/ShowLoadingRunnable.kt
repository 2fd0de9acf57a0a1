package com.facebook.shopee.react.devsupport

import android.app.Activity
import com.ixbevo.basesdk.loading.LoadingHelper

/**
 * Shows (show = true) or removes the full-screen loading view of the given activity; posted with
 * runOnUiThread by the authentication screen around its launch-info request.
 */
class ShowLoadingRunnable(@JvmField val show: Boolean, @JvmField val activity: Activity) : Runnable {
    override fun run() {
        if (show) {
            LoadingHelper.showLoading(0, activity)
        } else {
            LoadingHelper.removeLoading(activity)
        }
    }
}
