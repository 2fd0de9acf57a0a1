/*
 * Declares the contract an OTP screen implements, with OtpViewHelper holding the steps that drive
 * it. When settings arrive they are stored and validated, and then either the verify page opens or
 * loading and failure are shown. Submitted input is written into UserSession before either opening
 * the verify page or requesting an OTP. Errors from an OTP request become a dialog or a tracked
 * toast. The helper keeps no state and acts only on the view, activity and session passed in, and
 * the companion gives Java callers entry points that forward to it.
 */
package com.dalveren.app.ui.auth2.otp

import android.app.Activity
import android.content.Intent
import androidx.core.app.ActivityCompat
import com.beeasy.toppay.R
import com.google.gson.JsonObject
import com.dalveren.app.data.store.UserSession
import com.dalveren.app.tracking.trackingv3.TrackingHelper
import com.dalveren.app.ui.auth2.otp.base.OtpPresenter
import com.dalveren.app.ui.auth2.otp.v4.GetSettingsV2EventData
import com.dalveren.app.ui.auth2.otp.v4.OtpRequestParams
import com.dalveren.app.ui.dialog.DialogHelper
import com.dalveren.app.apm.launch.LaunchHelper
import com.google.android.play.core.splitinstall.o0

interface OtpView {
    fun setRetryCount(retryCount: Int)
    fun setInputText(text: String?)
    fun setPhoneNumber(phoneNumber: String)
    fun setLoading(isLoading: Boolean)
    fun attachPresenter(presenter: OtpPresenter<*>)
    fun clearInput()
    fun getPhoneNumber() : String
    fun getInputText() : CharSequence
    fun setSelectedChannel (selectedChannel: Int)
    fun getSelectedChannel(): Int
    fun requestOtp()
    fun setSettingsData(settingsEventData: GetSettingsV2EventData?)
    fun getSettingsData():GetSettingsV2EventData?
    fun isVerifyRequired(): Boolean
    fun onVerificationFailed()
    fun openVerifyOtpPage(activity: Activity?, fromSource: String?, settingsEventData: GetSettingsV2EventData?)
    fun validateChannelSettings(resetOn: Boolean?, userSession: UserSession): Boolean
    fun getVerificationCode(): String

    /** Shows a message the OTP service sent back, as a toast. */
    fun showMessage(message: String) {
        LaunchHelper.showMessageToast(message)
    }

    /** OtpViewHelper's steps under the names the Java flow listeners use. */
    companion object {
        fun sendOtpWithCaptcha(view: OtpView, activity: Activity?, fromSource: String?, captcha: String, userSession: UserSession) =
            OtpViewHelper.submitOtpInput(view, activity, fromSource, captcha, userSession)

        fun onSettingsLoaded(view: OtpView, activity: Activity?, fromSource: String?, settingsEventData: GetSettingsV2EventData, userSession: UserSession) =
            OtpViewHelper.onSettingsReceived(view, activity, fromSource, settingsEventData, userSession)

        fun onSettingsFailed(activity: Activity?, otpRequestParams: OtpRequestParams) =
            OtpViewHelper.handleError(activity, otpRequestParams)
    }
}

object OtpViewHelper {
    fun onSettingsReceived(view: OtpView, activity: Activity?, fromSource: String?, settingsEventData: GetSettingsV2EventData, userSession: UserSession) {
        // Stored first so that getSettingsData, used below, returns these settings.
        view.setSettingsData(settingsEventData)
        // needPhone is passed as resetOn. A true result opens the verify page; false turns loading
        // on and reports that verification failed.
        val validateChannelSettings = view.validateChannelSettings(settingsEventData.needPhone, userSession)
        if (validateChannelSettings) {
            view.openVerifyOtpPage(activity, fromSource, view.getSettingsData())
        } else {
            view.setLoading(true)
            view.onVerificationFailed()
        }
    }

    fun submitOtpInput(view: OtpView, activity: Activity?, fromSource: String?, input: String, userSession: UserSession) {
        view.setInputText(input)
        // Before branching, the input is saved as the session username and the view's phone number
        // as the email address.
        userSession.updateUsername(input)
        userSession.updateEmailAddress(view.getPhoneNumber())
        // When verification is required, loading is switched off and the verify page opens;
        // otherwise an OTP is requested straight away.
        if (view.isVerifyRequired()) {
            view.setLoading(false)
            view.openVerifyOtpPage(activity, fromSource, view.getSettingsData())
        } else {
            view.requestOtp()
        }
    }

    /**
     * A false or null resetOn passes at once. With true, the nickname must be non-empty and equal
     * to the view's phone number, and the avatar URL must be non-empty; the avatar URL is then put
     * into the input. For example, nickname "a" against phone "b" returns false.
     */
    fun validateInput(view: OtpView, resetOn: Boolean?, userSession: UserSession): Boolean {
        if (resetOn == true) {
            val nickname = userSession.getNickname()
            if (nickname.isNullOrEmpty()) {
                return false
            }
            if (nickname != view.getPhoneNumber()) {
                return false
            }
            val avatar = userSession.getAvatarUrl()
            if (avatar.isNullOrEmpty()) {
                return false
            }
            view.setInputText(avatar)
        }
        return true
    }

    fun openVerifyOtp(activity: Activity?, settingsEventData: GetSettingsV2EventData?, fromSource: String?) {
        // A null activity gets a system error toast and nothing opens.
        if (activity == null) {
            LaunchHelper.showSystemErrorToast()
            return
        }

        val intent =
            Intent(activity, VerifyOtpActivity_::class.java).apply {
                this.putExtra("fromSource", fromSource)
            this.putExtra("settingsEventData", settingsEventData)
        }
        // Request code -1 means no result is delivered back to the calling activity.
        ActivityCompat.startActivityForResult(activity, intent, -1, null)
    }

    fun handleError(activity: Activity?, otpRequestParams: OtpRequestParams) {
        // The message starts as otpRequestParams.phoneNumber, and channelType is used as the error
        // code.
        var errorMessage = otpRequestParams.phoneNumber

        // Dialog cases return early; the rest end in a toast that is tracked.
        if (!errorMessage.isNullOrBlank()) {
            // With a non-blank message only 23500158 shows a dialog, titled with
            // sp_label_request_block; every other code falls through to the toast.
            when (otpRequestParams.channelType) {
                23500158 -> {
                    DialogHelper.showLabeledDialog(
                        activity,
                        o0.t(R.string.sp_label_request_block),
                        errorMessage ?: o0.t(R.string.sp_unknown_error),
                        0,
                        R.string.sp_label_ok,
                        null,
                        false
                    )
                    return
                }
            }
        } else {
            // With a blank or null message, 23500051 and 23500201 show dialogs and return, and
            // 23500157 swaps in the sp_message_service_down text. Any other code toasts the
            // message unchanged.
            when (otpRequestParams.channelType) {
                23500051 -> {
                    DialogHelper.showConfirmDialog(activity, R.string.sp_try_another_phone, R.string.sp_label_ok, null)
                    return
                }
                23500157 -> {
                    errorMessage = o0.t(R.string.sp_message_service_down)
                }
                23500201 -> {
                    DialogHelper.showTwoButtonDialog(0, R.string.sp_v_code_login_session_expire, 0, R.string.sp_label_ok, activity, null, false)
                    return
                }
            }
        }

        // The toast and the error_toast impression share errorMessage, and the impression
        // substitutes the sp_system_error text only when it is null.
        LaunchHelper.showMessageToast(errorMessage)
        TrackingHelper.getActivityTrackContext(activity)
            ?.logSectionImpressions("error_toast", listOf(JsonObject().apply {
                    addProperty("error_code", otpRequestParams.channelType)
                    addProperty("error_message", errorMessage ?: o0.t(R.string.sp_system_error))
                }))
    }
}
