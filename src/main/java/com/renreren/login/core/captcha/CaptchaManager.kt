/*
 * Builds the phone captcha flow. showCaptchaDialog creates a CaptchaDialog, attaches the show,
 * click and confirm listeners with the same activity, phone and callbacks, then shows loading and
 * asks the gateway for a captcha image, whose result goes to CaptchaImageCallback. Listeners are
 * attached before the request is sent, so a fast reply finds the dialog fully set up.
 * SingletonHolder keeps a shared instance.
 */
package com.renreren.login.core.captcha

import android.view.View
import com.renreren.login.model.bean.CaptchaGenRequest
import com.renreren.login.model.bean.Base64ImageRequest
import com.renreren.login.ui.activity.CaptchaStatusCallback
import com.renreren.login.ui.activity.LoginCaptchaCallback
import com.renreren.login.ui.widget.CaptchaDialog
import com.renreren.support.ui.BaseSupportActivity
import com.dalveren.app.e2ereporting.FlowReporter
import com.ixbevo.basesdk.loading.LoadingHelper
import com.ixbevo.basesdk.network.GatewayDispatcher
import com.ixbevo.network.gateway.api.GatewayCallback
import com.ixbevo.network.gateway.api.GatewayRequest

class CaptchaManager {
    val repository = CaptchaRepository()

    /**
     * Sends a POST to /base/v1/captcha/phone/gen with the phone and parses the reply as
     * Base64ImageRequest; a null callback is handed to the dispatcher as is.
     */
    fun requestCaptcha(phone: String?, callback: GatewayCallback<Base64ImageRequest>?) {
        val request = CaptchaGenRequest()
        request.appId = "YOUR_CAPTCHA_APP_ID"
        request.phone = phone
        val builder = GatewayRequest.Builder<Base64ImageRequest>()
        builder.body = request
        builder.method = "POST"
        builder.path = "/base/v1/captcha/phone/gen"
        builder.responseType = Base64ImageRequest::class.java
        val gatewayRequest = builder.build()
        GatewayDispatcher.getInstance().send(callback, gatewayRequest)
    }

    fun showCaptchaDialog(
        activity: BaseSupportActivity,
        phone: String?,
        dismissListener: DismissListener?,
        statusCallback: CaptchaStatusCallback?,
        captchaCallback: LoginCaptchaCallback?
    ): CaptchaDialog {
        // Marks sms_login as the current flow for FlowReporter before the dialog appears.
        FlowReporter.currentFlowId = "sms_login"
        val dialog = CaptchaDialog(activity)
        dialog.showListener = CaptchaDialogListener(activity, statusCallback, dismissListener, captchaCallback, this, dialog, phone)
        // Clicking the code input only records a tracking event (type 0 of CaptchaClickListener).
        val inputClickListener = CaptchaClickListener(statusCallback, 0)
        val codeInput: View? = dialog.captchaInput
        if (codeInput != null) {
            codeInput.setOnClickListener(inputClickListener)
        }
        dialog.clickListener = CaptchaDialogClickListener(0, statusCallback, dialog)
        // CaptchaClickListener type 1 reads this callback back to send the verify request, so it
        // must stay a CaptchaPopupListener.
        dialog.callback = CaptchaPopupListener(activity, statusCallback, dismissListener, captchaCallback, this, dialog, phone)
        LoadingHelper.showLoading(0, activity)
        // The image callback receives the dialog to fill in and the listeners to notify.
        requestCaptcha(phone, CaptchaImageCallback(activity, dialog, statusCallback, captchaCallback, dismissListener))
        return dialog
    }

    interface DismissListener {
        /**
         * Called by CaptchaRunnable for error codes outside its warning set.
         */
        fun onDismiss()
    }

    /**
     * A marker with no members; CaptchaRunnable casts it to LoginCaptchaCallback.
     */
    interface CaptchaCallback

    /**
     * A marker with no members; the click listeners cast it to CaptchaStatusCallback.
     */
    interface CaptchaVerifier

    object SingletonHolder {
        @JvmField
        val instance = CaptchaManager()
    }
}
