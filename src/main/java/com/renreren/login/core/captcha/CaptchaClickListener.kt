/*
 * Serves as one click listener for several unrelated views, choosing the behaviour by the type
 * passed in and casting target to the class that type expects. Type 1 submits a captcha: it reads
 * the dialog's input, copies the state held by the dialog's CaptchaPopupListener into a
 * CaptchaVerifyCallback and sends a POST verify request through GatewayDispatcher. The other types
 * track a captcha event, open the SMS login page, finish the sign-up activity, jump a chat room to
 * its latest message or hide a secure keyboard. A target of the wrong class fails with
 * ClassCastException only when the view is clicked.
 */
package com.renreren.login.core.captcha

import android.view.View
import androidx.biometric.g0
import com.renreren.login.model.bean.CaptchaVerifyRequest
import com.renreren.login.model.bean.EmptyBean
import com.renreren.login.ui.activity.CaptchaStatusCallback
import com.renreren.login.ui.widget.CaptchaDialog
import com.dalveren.app.e2ereporting.FlowReporter
import com.dalveren.app.tracking.trackingv3.TrackingHelper
import com.dalveren.app.ui.auth2.login.spp.SppWelcomeView
import com.dalveren.app.ui.auth2.signup.SignUpView
import com.dalveren.chat.sdk.ui.chatroom.ChatRoomView
import com.dalveren.core.servicerouter.ServiceRouter
import com.dalveren.dalnezo.auth.safekeyboard.SecureKeyboardView
import com.ixbevo.basesdk.loading.LoadingHelper
import com.ixbevo.basesdk.network.GatewayDispatcher
import com.ixbevo.merge_common.services.EventTracker
import com.ixbevo.network.gateway.api.GatewayRequest

class CaptchaClickListener(val target: Any?, val type: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when(type) {
            0->{
                // A null target skips tracking; a non-null one must also be a
                // CaptchaStatusCallback, or the next cast throws.
                val verifier = target as CaptchaManager.CaptchaVerifier?
                if (verifier != null) {
                    // The tracked value is the viewModel's lastError, held here under the name
                    // phoneNumber.
                    val phoneNumber = (verifier as CaptchaStatusCallback).viewModel.lastError
                    ServiceRouter.getService(EventTracker::class.java)!!
                        .trackSession(g0.g(phoneNumber), "enter_code_above", "captcha_verification_popup",
                            "shopee_pay_login_enter_phone_number")
                }
            }
            1->{
                val dialog = target as CaptchaDialog
                val confirmListener = dialog.callback
                // With no callback set, the dialog is dismissed and no verify request is sent.
                if (confirmListener != null) {
                    val code = dialog.captchaInput.text.toString()
                    // The callback must be a CaptchaPopupListener, as
                    // CaptchaManager.showCaptchaDialog sets it; its fields carry the state of the
                    // original captcha request.
                    val listener = confirmListener as CaptchaPopupListener
                    val manager = listener.captchaManager
                    val activity = listener.activity
                    val phone = listener.token
                    val dismissListener = listener.listener
                    val captchaDialog = listener.captchaView
                    val verifier = listener.cancelCallback
                    val captchaCallback = listener.resultCallback
                    // Loading is shown before the request goes out; CaptchaVerifyCallback receives
                    // the activity and the listeners so it can react to the result.
                    LoadingHelper.showLoading(0, activity)
                    val verifyCallback = CaptchaVerifyCallback(activity, verifier, dismissListener, captchaCallback,
                        manager, captchaDialog, phone)
                    // Uses the same appId and phone as the captcha generation request in
                    // CaptchaManager, plus the code typed into the dialog.
                    val request = CaptchaVerifyRequest()
                    request.appId = "YOUR_CAPTCHA_APP_ID"
                    request.phone = phone
                    request.code = code
                    val builder = GatewayRequest.Builder<Any>()
                    builder.body = request
                    builder.method = "POST"
                    builder.path = "/base/v1/captcha/phone/verify"
                    // The response body is parsed as EmptyBean.
                    builder.responseType = EmptyBean::class.java
                    val gatewayRequest = builder.build()
                    GatewayDispatcher.getInstance().send(verifyCallback, gatewayRequest)
                } else {
                    dialog.dismiss()
                }
            }
            2->{
                val welcomeView = target as SppWelcomeView
                val pageTracker = TrackingHelper.getActivityTrackContext(welcomeView.activity)
                pageTracker?.trackClick("login")
                // Tracking and the flow event are both recorded before the login page opens.
                FlowReporter.reportFlowEventWithType("login", "sms_login", null, "1")
                welcomeView.openLoginPage()
            }
            3->{
                val signUpView = target as SignUpView
                signUpView.presenter.value.activity.finish()
            }
            4->{
                val chatRoomView = target as ChatRoomView
                chatRoomView.scrollToLatest()
                // The jump-to-latest button is hidden after the scroll.
                chatRoomView.binding.goToLastMessageBtn.visibility = View.GONE
            }
            else->{
                // Every type other than 0 to 4 lands here and expects a SecureKeyboardView.
                val keyboardView = target as SecureKeyboardView
                keyboardView.visibility = View.GONE
            }
        }
    }

}
