/*
 * Click listener shared by several views and screens; the mode set at construction picks how the
 * target is cast and what a click does. On the OTP screen a click shows a loader, logs and tracks
 * the resend, then sends a new OTP to the screen's phone number with a callback built from the
 * view model and the screen. The other modes cancel a captcha dialog, hand the click to
 * WebDialog.a, go to home, scroll a chat to its latest item, or report an error and finish.
 */
package com.renreren.login.ui.activity

import android.view.KeyEvent
import android.view.View
import com.facebook.internal.WebDialog
import com.dalveren.app.e2ereporting.FlowReporter
import com.dalveren.app.ui.auth2.signup.SignUpView
import com.dalveren.chat.sdk.ui.chatroom.ChatRoomView
import com.dalveren.core.servicerouter.ServiceRouter
import com.dalveren.dalnezo.auth.password.ui.ExceptionActivity
import com.dalveren.sz.picuploadsdk.Logger2
import com.ixbevo.basesdk.loading.LoadingHelper
import com.ixbevo.cybereye.utils.MetricFactory
import com.ixbevo.merge_common.services.EventTracker
import com.renreren.login.core.OtpSender
import com.renreren.login.ui.widget.CaptchaDialog

class MultiModeClickListener(
    val target: KeyEvent.Callback,
    val mode: Int // 0 is LoginOTPActivity,  1 is CaptchaDialog, 2 is WebDialog, 3 is SignUpView, 4 is ChatRoomView, 5 is ExceptionActivity
) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (mode) {
            0 -> {
                target as LoginOTPActivity
                Logger2.logDebug("LoginOTPActivity", "resend button clicked")
                LoadingHelper.showLoading(0, target)

                // The session event is built from the view model's token and tagged with sms as
                // the verification method; the tracker service is required, so a missing one
                // throws at the !!.
                androidx.biometric.g0.g(target.viewModel.token).apply { addProperty("verification_method", "sms") }
                    .let {
                        ServiceRouter.instance.getService(EventTracker::class.java)!!
                            .trackSession(
                                it,
                                "resend",
                                "",
                                "shopee_pay_enter_verification_code"
                            )
                    }
                FlowReporter.reportFlowEvent("login", "otp_resend", null)


                with(target) {
                    val phoneNumber = this.phoneNumber
                    val viewModel = this.viewModel
                    OtpSender.sendOtp(phoneNumber, ThreadHopCallback(viewModel, OtpRequestCallback(this)))
                }
            }
            1 -> {
                target as CaptchaDialog
                // If the dialog has a click listener, that listener receives the cancel button as
                // if it had been clicked, and the dialog is not dismissed here; with no listener
                // the dialog simply closes. In both cases the captcha flow ends as cancelled.
                target.clickListener?.onClick(target.cancelButton) ?: target.dismiss()
                FlowReporter.endFlow("captcha_verify", MetricFactory.Status2.CANCEL, null)
            }
            2 -> {
                target as WebDialog
                WebDialog.a(target, view)
            }
            3 -> {
                target as SignUpView
                // The view hosts its presenter and holds the navigator; home opens on its default tab.
                target.getNavigator().navigateToHome(null)
            }
            4 -> {
                target as ChatRoomView
                target.smoothScrollToLatest()
            }
            else -> {
                target as ExceptionActivity
                target.reportErrorAndFinish(null)
            }
        }
    }
}
