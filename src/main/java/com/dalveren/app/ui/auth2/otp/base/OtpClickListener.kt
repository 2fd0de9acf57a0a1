/*
 * Single click handler that dispatches on an integer type to one of five actions: an OTP resend, a
 * home scan tab, a food order edit report, a forgot-PIN dialog dismissal, or a dialog's positive
 * button. The target is held only as a KeyEvent.Callback and is cast to the concrete class at
 * click time, so the type chosen at construction decides which class the target must be.
 */
package com.dalveren.app.ui.auth2.otp.base

import android.view.KeyEvent
import android.view.View
import com.beeasy.toppay.R
import com.google.gson.JsonObject
import com.dalveren.app.e2ereporting.FlowReporter
import com.dalveren.app.tracking.trackingv3.PageTracker
import com.dalveren.app.tracking.trackingv3.TrackingHelper
import com.dalveren.app.ui.auth.phone.SmsOtpReceiver
import com.dalveren.app.ui.home.BaseHomeView
import com.dalveren.chat.sdk.ui.chatroom.cell.FoodEditOrderView
import com.dalveren.dalnezo.auth.password.ui.verify.ForgotPinDialog
import com.ixbevo.merge_common.dialog.SppDialog

/**
 * Shared click listener; [type] selects which kind of [target] it handles.
 */
class OtpClickListener constructor(
    private val target: KeyEvent.Callback,
    private val type: Int
) : View.OnClickListener {

    override fun onClick(view: View?) {
        // Each type needs a specific target class: 0 OtpBaseView, 1 BaseHomeView, 2
        // FoodEditOrderView, 3 ForgotPinDialog, anything else SppDialog. A mismatched pair throws
        // ClassCastException on click.
        when (type) {
            0 -> {
                val otpView = target as OtpBaseView
                // The resend click is tracked only when the activity has a tracking context. The
                // channel-to-label table matches the one in OtpBaseView.
                if (TrackingHelper.getActivityTrackContext(otpView.activity) != null) {
                    val data = JsonObject().apply {
                        addProperty(
                            "verification_method",
                            when (otpView.delegate.getSelectedChannel()) {
                                1 -> "sms"
                                2 -> "voice call"
                                3 -> "whatsapp"
                                4 -> "email"
                                5 -> "zalo"
                                6 -> "viber"
                                7 -> "uis"
                                else -> "unknown"
                            }
                        )
                    }
                    PageTracker.trackClick(data, "resend", "", "shopee_pay_enter_verification_code")
                }
                // Flow reporting and the SMS listener restart, like the tracking above, happen
                // before resendOtp's one-second debounce. A rapid second click is still logged and
                // reported, though no second resend follows.
                FlowReporter.report("login", "otp_resend", null)
                SmsOtpReceiver.startListening(otpView.context)
                otpView.resendOtp()
            }
            1 -> {
                (target as BaseHomeView).handleScanTabClick()
            }
            2 -> {
                (target as FoodEditOrderView).reportEdit(false)
            }
            3 -> {
                (target as ForgotPinDialog).dismiss()
            }
            else -> {
                val dialog = target as SppDialog
                // Calls the builder's positive listener with the positive button id, as if that
                // button were tapped; with no listener set, the click does nothing.
                dialog.builder.positiveListener?.onClick(dialog, R.id.spp_dialog_positive)
            }
        }
    }
}
