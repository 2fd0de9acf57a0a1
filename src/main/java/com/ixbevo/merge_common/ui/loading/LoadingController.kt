package com.ixbevo.merge_common.ui.loading

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.ixbevo.basesdk.loading.LoadingHelper

class LoadingController internal constructor(internal val activity: Activity) {
    internal var hidden = true
    private val handler = Handler(Looper.getMainLooper())
    private val showRunnable = Runnable { LoadingHelper.showLoading(0, activity) }
    fun show() {
        showDelayed()
    }

    /**
     * this is for do not show loading if it only needs some ms <br></br>
     * decide delayed time by [LOAD_DELAY_TIME]
     */
    fun showDelayed() {
        // The flag flips at once, so repeated show() calls before the delay post only one loading
        // view.
        if (!hidden) {
            return
        }
        hidden = false
        // Posting to the main looper creates the view on the UI thread, whatever thread called
        // show().
        handler.postDelayed(showRunnable, LOAD_DELAY_TIME)
    }

    fun hide() {
        if (hidden) {
            return
        }
        hidden = true
        handler.removeCallbacks(showRunnable)
        LoadingHelper.removeLoading(activity)
    }

    companion object {
        private const val LOAD_DELAY_TIME: Long = 400
    }
}
