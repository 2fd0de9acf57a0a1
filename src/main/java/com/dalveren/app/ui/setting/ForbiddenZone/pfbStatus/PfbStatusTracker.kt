package com.dalveren.app.ui.setting.ForbiddenZone.pfbStatus

import com.ixtefen.reactpush.util.Logger3
import com.ixtefen.reactpush.util.SyncStatus

/**
 * The sync log sink while the PFB status screen is open (PixelDensity.cacheStore): every message
 * becomes a row of the view, updated on the UI thread; info messages are INFO rows.
 */
class PfbStatusTracker(private val view: PfbStatusView) : Logger3 {

    override fun log(message: String, status: SyncStatus) {
        view.mActivity.runOnUiThread {
            view.updateItem(PFBStatus(message, status))
        }
    }

    override fun info(message: String) {
        log(message, SyncStatus.INFO)
    }
}
