/*
 * Callback for the failure dialog: negative restarts the app through the view, positive does
 * nothing.
 */
package com.dalveren.app.ui.setting.ForbiddenZone.pfbStatus

import com.dalveren.app.ui.dialog.DialogHelper

class PfbRetryListener(private val view: PfbStatusView) : DialogHelper.DialogCallback {

    override fun onPositive() {
    }

    override fun onNegative() {
        view.restartApp()
    }
}
