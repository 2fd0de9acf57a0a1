/*
 * Builds a captcha dialog for a login activity. It wires the dialog's verify, input-click, cancel
 * and confirm listeners, shows a loading indicator, and then requests a captcha token whose result
 * goes to a CaptchaImageCallback. These callbacks share the same listener, dismiss handler,
 * callback and account number, and the manager passes itself to the verify and confirm callbacks.
 * A shared instance is available through InstanceHolder.
 */
package com.renreren.login.v2.core.captcha

import com.renreren.login.v2.core.AuthApi
import com.renreren.login.v2.ui.activity.BaseLoginActivity
import com.renreren.login.v2.ui.activity.CaptchaResultListener
import com.renreren.login.v2.ui.widget.CaptchaDialog
import com.dalveren.app.e2ereporting.FlowReporter
import com.ixbevo.basesdk.loading.LoadingHelper
import com.ixbevo.network.gateway.api.GatewayCallback

class CaptchaManager {
    interface CaptchaListener

    fun createCaptchaDialog(
        activity: BaseLoginActivity,
        accountNumber: String,
        dismissHandler: CaptchaDismissHandler,
        listener: CaptchaResultListener,
        callback: com.renreren.login.v2.ui.activity.CaptchaListener
    ): CaptchaDialog {
        // The flow reporter's current flow is set to sms_login before any captcha request goes
        // out, so later reports in this flow carry that id.
        FlowReporter.currentFlowId = "sms_login"

        val dialog = CaptchaDialog(activity)

        val verifyCallback = CaptchaDialogCallback(activity, listener, dismissHandler, callback, this, dialog, accountNumber)

        dialog.verifyListener = verifyCallback

        val clickListener = CaptchaClickListener(listener, 0)
        dialog.inputEdit?.setOnClickListener(clickListener)

        // Type 0 selects the captcha-cancel branch of CaptchaClickListener2, which tracks the
        // cancel and dismisses this dialog.
        dialog.clickListener = CaptchaClickListener2(0, listener, dialog)

        dialog.confirmListener = com.renreren.login.v2.core.captcha.CaptchaCallback(
            activity,
            listener,
            dismissHandler,
            callback,
            this,
            dialog,
            accountNumber)

        // Loading is shown before the request is sent, so it covers the wait for the captcha
        // image.
        LoadingHelper.showLoading(0, activity)

        requestCaptchaToken(accountNumber, CaptchaImageCallback(
            activity,
            dialog,
            listener,
            callback,
            dismissHandler))

        return dialog
    }

    interface CaptchaCallback

    /** Told of failed captcha requests; the login's is the ui CaptchaListener. */
    interface CaptchaErrorCallback

    interface CaptchaDismissHandler {
        fun onDismiss()
    }

    object InstanceHolder {
        @JvmField
        val instance: CaptchaManager = CaptchaManager()
    }

    companion object {
        @JvmStatic
        fun requestCaptchaToken(userLoginToken: String, callback: GatewayCallback<*>?) {
            // Scenario id of the login captcha
            AuthApi.client.genCaptcha(userLoginToken, "f65b8d2b", callback)
        }
    }
}
