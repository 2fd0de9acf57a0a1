/*
 * Routes a click to one of five behaviours chosen by actionId, casting the untyped target to
 * whatever type that behaviour needs. Action 0 reads the code typed into a captcha dialog and
 * posts it to the captcha login-token verify endpoint, with a CaptchaVerifyCallback built from the
 * state held by the dialog's CaptchaCallback. Action 1 asks an AuthenticationActivity to fetch its
 * info, action 2 forwards a fixed option selection, and action 3 opens the login screen from phone
 * sign-up. Any other id toggles a chat sticker panel, and a target of the wrong type for the id
 * throws when clicked.
 */
package com.renreren.login.v2.ui.widget

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.core.app.ActivityCompat
import com.renreren.login.v2.core.AuthApi
import com.renreren.login.v2.core.captcha.CaptchaCallback
import com.renreren.login.v2.core.captcha.CaptchaVerifyCallback
import com.dalveren.app.authentication.AuthenticationActivity
import com.dalveren.app.e2ereporting.FlowReporter
import com.dalveren.app.errorhandler.dialog.ListOptionDialogAdapter
import com.dalveren.app.tracking.trackingv3.TrackingHelper
import com.dalveren.app.ui.auth2.login.LoginActivity_
import com.dalveren.app.ui.auth2.signup2.PhoneSignUpView
import com.dalveren.chat.sdk.ui.common.send.ChatSendView2
import com.ixbevo.basesdk.loading.LoadingHelper
import com.ixbevo.basesdk.network.GatewayDispatcher
import com.ixbevo.login.common.net.CaptchaRequest
import com.ixbevo.login.common.net.LoginNetUtils
import com.ixbevo.login.common.remote.LoginRemote
import com.ixbevo.network.gateway.api.GatewayRequest

/**
 * Both target and actionId are fixed at construction, so one instance performs the same action on
 * every click.
 */
class ActionClickListener(val target: Any?, val actionId: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (actionId) {
            0 -> {
                // Action 0 is the captcha dialog's confirm button; without a confirm listener the
                // dialog is just dismissed.
                val dialog = target as CaptchaDialog
                val confirmListener = dialog.confirmListener
                if (confirmListener != null) {
                    val captcha = dialog.inputEdit.text.toString()
                    // The confirm listener must be a CaptchaCallback, and callback.phoneNumber is
                    // used as the login token for both the request and the verify callback.
                    val callback = confirmListener as CaptchaCallback
                    val manager = callback.captchaManager
                    val activity = callback.activity
                    val userLoginToken = callback.phoneNumber
                    val resultListener = callback.verifyCallback
                    val captchaDialog = callback.captchaDialog
                    val errorListener = callback.errorCallback
                    val stateListener = callback.dismissHandler
                    // Loading is shown before the request goes out, and nothing in this branch
                    // hides it again.
                    LoadingHelper.showLoading(0, activity)
                    val verifyCallback = CaptchaVerifyCallback(
                        activity,
                        resultListener,
                        stateListener,
                        errorListener,
                        manager,
                        captchaDialog,
                        userLoginToken
                    )
                    // Makes sure the shared AuthApi instance is initialised
                    AuthApi
                    // The typed captcha, possibly empty, is paired with the login token and posted
                    // with LoginNetUtils as the response type.
                    val request = CaptchaRequest(captcha, userLoginToken)
                    val builder = GatewayRequest.Builder<Any>()
                    builder.body = request
                    builder.method = "POST"
                    builder.path = "/base/v1/captcha/login_token/verify"
                    builder.responseType = LoginNetUtils::class.java
                    val gatewayRequest = builder.build()
                    // The verify callback is wrapped in a TaggedCallback named "verifyCaptcha"
                    // before dispatch.
                    GatewayDispatcher.Companion.getInstance()
                        .send(LoginRemote.TaggedCallback("verifyCaptcha", verifyCallback), gatewayRequest)
                } else {
                    dialog.dismiss()
                }
            }
            1 -> (target as AuthenticationActivity).fetchAuthenticationInfo()
            2 -> {
                // Action 2 ignores a null listener; otherwise it passes the arguments 1 and 0
                // unchanged.
                val listener = target as ListOptionDialogAdapter.OnOptionClickListener?
                if (listener != null) {
                    listener.onOptionSelected(1, 0)
                }
            }
            3 -> {
                // Action 3 switches from phone sign-up to login and carries the sign-up bundle
                // over as extras.
                val signUpView = target as PhoneSignUpView
                val intent = Intent()
                // Extras go into an intermediate Intent first and are then copied into the login
                // intent.
                intent.putExtras(signUpView.bundle)
                // The click is tracked only when the activity has a track context.
                val tracker = TrackingHelper.getActivityTrackContext(signUpView.activity)
                if (tracker != null) {
                    tracker.trackClick("login")
                }
                val activity: Activity? = signUpView.activity
                val loginIntent = Intent(activity, LoginActivity_::class.java)
                loginIntent.putExtras(intent)
                // An Activity host is launched through ActivityCompat with request code -1, which
                // starts it without expecting a result; any other host goes through startActivity.
                if (activity is Activity) {
                    ActivityCompat.startActivityForResult(activity, loginIntent, -1, null)
                } else {
                    activity!!.startActivity(loginIntent, null)
                }
                // The signup_to_login flow is started only after the launch call returns.
                FlowReporter.startFlowWithType("login", "signup_to_login")
            }
            // ChatSendView2 posts this for its sticker button.
            else -> (target as ChatSendView2).toggleStickerPanel()
        }
    }
}
