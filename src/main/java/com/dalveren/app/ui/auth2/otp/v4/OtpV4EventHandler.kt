/*
 * Turns network-bus events from the OTP v4 flow into presenter state changes, dialogs, toasts,
 * error reports and tracking impressions. register and unregister attach and detach the same six
 * listener objects, so they must be called as a pair or handlers stay attached. Each listener
 * casts busEvent.data to the type its event is expected to carry and throws a ClassCastException
 * on any other payload. Listeners reach the UI through presenter.view and the flow through
 * presenter.delegate, whose type also decides how errors are attributed. The failure paths pick a
 * message from server text or a code table, then either show a dialog and return early or fall
 * through to a toast.
 */
package com.dalveren.app.ui.auth2.otp.v4

import android.text.TextUtils
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.beeasy.toppay.R
import com.ixtefen.android.appkit.eventbus.BusEvent
import com.ixtefen.android.appkit.eventbus.EventBus
import com.ixtefen.android.appkit.eventbus.EventBus.BusType
import com.ixtefen.android.appkit.eventbus.EventBusHandler
import com.ixtefen.android.appkit.eventbus.IEventHandler
import com.google.android.play.core.splitinstall.o0
import com.google.gson.JsonObject
import com.dalveren.app.apm.launch.LaunchHelper
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.network.processors.data.ResponseData
import com.dalveren.app.tracking.trackingerror.ErrorTracker
import com.dalveren.app.tracking.trackingv3.TrackingHelper
import com.dalveren.app.tracking.trackingv3.model.Info.InfoBuilder
import com.dalveren.app.ui.auth.signup.phone.PhoneSignUpData
import com.dalveren.app.ui.auth.trackingerror.TrackingErrorReporter
import com.dalveren.app.ui.auth2.flow.SignUpFlowController
import com.dalveren.app.ui.auth2.flow.SmsLoginFlowController
import com.dalveren.app.ui.auth2.otp.base.CancelDialogListener
import com.dalveren.app.ui.auth2.otp.base.CloseDialogListener
import com.dalveren.app.ui.auth2.otp.base.FinishDialogListener
import com.dalveren.app.ui.auth2.otp.base.NeedPhoneDialogListener
import com.dalveren.app.ui.auth2.otp.base.RetryDialogListener
import com.dalveren.app.ui.dialog.DialogHelper
import com.dalveren.app.web.protocol.IvsLoginData
import com.dalveren.plugins.accountfacade.errortracking.ErrorEvent
import com.dalveren.plugins.accountfacade.errortracking.LoginErrorCode
import com.dalveren.protocol.shop.VcodeActionType

class OtpV4EventHandler(private val presenter: OtpV4Presenter) : IEventHandler {

    /**
     * The listener properties are initialized when the object is constructed, so they are already
     * set here even though they are declared below.
     */
    override fun register() {
        EventBus.registerHandler("OTP_RECEIVED", otpReceivedListener, BusType.NETWORK_BUS)
        EventBus.registerHandler("SEND_OTP_V4_SESSION_SUCCESS", sendSessionSuccessListener, BusType.NETWORK_BUS)
        EventBus.registerHandler("SEND_OTP_V4_SESSION_FAIL", sendSessionFailListener, BusType.NETWORK_BUS)
        EventBus.registerHandler("PHONE_VERIFY_ERROR", phoneVerifyErrorListener, BusType.NETWORK_BUS)
        EventBus.registerHandler("PHONE_VERIFY_SUCCESS", phoneVerifySuccessListener, BusType.NETWORK_BUS)
        EventBus.registerHandler("LOGIN_FAIL", loginFailListener, BusType.NETWORK_BUS)
    }

    override fun unregister() {
        EventBus.unregisterHandler("OTP_RECEIVED", otpReceivedListener, BusType.NETWORK_BUS)
        EventBus.unregisterHandler("SEND_OTP_V4_SESSION_SUCCESS", sendSessionSuccessListener, BusType.NETWORK_BUS)
        EventBus.unregisterHandler("SEND_OTP_V4_SESSION_FAIL", sendSessionFailListener, BusType.NETWORK_BUS)
        EventBus.unregisterHandler("PHONE_VERIFY_ERROR", phoneVerifyErrorListener, BusType.NETWORK_BUS)
        EventBus.unregisterHandler("PHONE_VERIFY_SUCCESS", phoneVerifySuccessListener, BusType.NETWORK_BUS)
        EventBus.unregisterHandler("LOGIN_FAIL", loginFailListener, BusType.NETWORK_BUS)
    }

    val otpReceivedListener = object : EventBusHandler {
        override fun onEvent(busEvent: BusEvent) {
            // Writes the received code straight into the code input; a payload that is not a
            // String throws.
            val vcode = busEvent.data as String
            presenter.view.otpVerificationCode.setText(vcode)
        }
    }

    val sendSessionSuccessListener = object : EventBusHandler {
        override fun onEvent(busEvent: BusEvent) {
            val event = busEvent.data as OtpRequestParams
            presenter.view.otpErrorStubLayout.setContentVisible(false)
            val retryCount = event.retryCount
            val sessionInfo = event.sessionInfo
            // Without session info the seed falls back to an empty string and both cooldowns fall
            // back to 0, so updateState always gets non-null values for them.
            val seed = sessionInfo?.getSeed() ?: ""
            presenter.updateState(
                retryCount,
                seed,
                event.needPhone,
                event.channelIdArray,
                event.retryIdArray,
                sessionInfo?.getRemainingResendCooldownSec() ?: 0,
                sessionInfo?.getRemainingSwitchCooldownSec() ?: 0,
                sessionInfo?.getLatestSentChannel()
            )
            presenter.delegate.let {
                // A missing channelId is treated as SMS before the delegate records the retry.
                val channelId = event.channelId ?: VcodeActionType.SEND_SMS_OTP.value
                it.setRetryCount(channelId)
            }
            // Cooldown starts last, after the presenter holds the new state.
            presenter.view.startCooldown()
        }
    }

    val sendSessionFailListener = object : EventBusHandler {
        override fun onEvent(busEvent: BusEvent) {
            val event = busEvent.data as OtpRequestParams
            presenter.view.otpErrorStubLayout.setContentVisible(false)

            val sessionInfo = event.sessionInfo
            val seed = sessionInfo?.getSeed() ?: ""

            // On failure only the seed and the channel and retry arrays are updated; every other
            // argument is passed as null.
            presenter.updateState(
                null,
                seed,
                null,
                event.channelIdArray,
                event.retryIdArray,
                null,
                null,
                null
            )

            // Errors are attributed by delegate type: the sign-up and SMS login controllers each
            // have their own code, and any other delegate counts as unknown.
            val actionSource = when (presenter.delegate) {
                is SignUpFlowController -> LoginErrorCode.SIGN_UP_WITH_SMS
                is SmsLoginFlowController -> LoginErrorCode.LOGIN_WITH_SMS
                else -> LoginErrorCode.UNKNOWN
            }

            val errorCode = event.channelType
            // Codes 38 and 77 are left out of API error reporting; every other channelType is
            // reported, including the ones handled by dialogs below.
            if (errorCode != 38 && errorCode != 77) {
                ErrorTracker.reportApiError(TrackingErrorReporter.getTracker(), actionSource, ErrorEvent.CMD_SEND_VCODE, errorCode)
            }

            val phoneNumber = event.phoneNumber
            // A non-blank phoneNumber field is used as server-provided message text, and only when
            // it is blank does channelType pick a built-in string. For example, a blank
            // phoneNumber with channelType 10002 gives the invalid-phone-format string, which then
            // reaches the finish, toast and tracking steps below.
            val msg: String? = if (!phoneNumber.isNullOrBlank()) {
                val message = event.phoneNumber
                // When message text is present, code 23500158 hides the scroll view and shows that
                // text in a labeled dialog instead of taking the toast path, so the page stays
                // open.
                if (23500158 == event.channelType) {
                    presenter.view.setScrollViewVisible(false)
                    val v = presenter.view
                    DialogHelper.showLabeledDialog(
                        v.context,
                        o0.t(R.string.sp_label_request_block),
                        message ?: o0.t(R.string.sp_unknown_error),
                        0,
                        R.string.sp_label_ok,
                        CloseDialogListener(v),
                        false
                    )
                    return
                }
                message
            } else {
                // Each branch that returns keeps the page open and hands control to a dialog or
                // presenter method. Only -100, 10002, 23500150 and unlisted codes produce a
                // message and reach the finish-and-toast path.
                when (event.channelType) {
                    -100 -> o0.t(R.string.sp_network_error)
                    10002 -> o0.t(R.string.sp_invalid_phone_format)
                    23500101 -> {
                        presenter.delegate.onVerificationFailed()
                        return
                    }
                    23500152 -> {
                        presenter.showWhatsAppConfirm(false)
                        return
                    }
                    23500155 -> {
                        presenter.showViberConfirm(false)
                        return
                    }
                    23500161 -> {
                        // no other channel to offer: show the server error instead
                        if (presenter.channels.isEmpty() || presenter.channels.size == 1 && VcodeActionType.SEND_UIS_OTP.value == presenter.channels[0]) {
                            presenter.view.showOtpError(o0.t(R.string.sp_server_error))
                        } else {
                            val v = presenter.view
                            DialogHelper.showConfirmDialog(
                                v.context,
                                R.string.sp_label_otp_channel_not_available,
                                R.string.sp_label_other_methods,
                                RetryDialogListener(v)
                            )
                        }
                        return
                    }
                    23500157 -> {
                        presenter.view.showOtpError(o0.t(R.string.sp_message_service_down))
                        return
                    }
                    23500154 -> {
                        presenter.showZaloConfirm(true)
                        return
                    }
                    23500150 -> {
                        o0.t(R.string.sp_message_sent_exceeded_error)
                    }
                    23500151 -> {
                        presenter.showVoiceCallDialog()
                        return
                    }
                    23500051 -> {
                        DialogHelper.showConfirmDialog(
                            presenter.view.context,
                            R.string.sp_try_another_phone,
                            R.string.sp_label_ok,
                            NeedPhoneDialogListener(presenter.view)
                        )
                        return
                    }
                    23500201 -> {
                        DialogHelper.showTwoButtonDialog(
                            0,
                            R.string.sp_v_code_login_session_expire,
                            0,
                            R.string.sp_label_ok,
                            presenter.view.context,
                            CancelDialogListener(presenter.view),
                            false
                        )
                        return
                    }
                    else -> o0.t(R.string.sp_system_error)
                }
            }
            // Reached only with a message: the page is finished first, then the toast is shown and
            // an error_toast impression is logged against the same activity.
            presenter.view.activity.finish()
            val hostView = presenter.view
            val errMsg = msg
            val errCode = event.channelType
            LaunchHelper.showMessageToast(msg)
            TrackingHelper.getActivityTrackContext(hostView.activity)?.let { tc ->
                val info = InfoBuilder.builder().withPageSection("error_toast")
                val json = JsonObject().apply { addProperty("error_message", errMsg) }
                json.addProperty("error_code", errCode)
                // Maps the selected channel number to a tracking label; for example, channel 3 is
                // logged as whatsapp and any value outside 1 to 7 as unknown.
                json.addProperty(
                    "verification_method",
                    when (hostView.delegate.getSelectedChannel()) {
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
                tc.logImpressions(info, listOf(json))
            }
        }
    }

    val phoneVerifyErrorListener = object : EventBusHandler {
        override fun onEvent(busEvent: BusEvent) {
            val errorData = busEvent.data as ResponseData
            val errCode: Int
            // A non-empty requestId is used as ready message text and logged with error code -1.
            // Otherwise serviceId becomes the code and selects a built-in string, and 23500003 and
            // 23500153 both give the invalid-code string.
            val msg =
                if (!TextUtils.isEmpty(errorData.requestId)) {
                    errCode = -1
                    errorData.requestId
                } else {
                    errCode = errorData.serviceId
                    when (errorData.serviceId) {
                        23500003,
                        23500153 -> o0.t(R.string.sp_otp_error_invalid_code)
                        23500156 -> o0.t(R.string.sp_otp_error_vcode_not_found)
                        -100 -> o0.t(R.string.sp_network_error)
                        else -> o0.t(R.string.sp_system_error)
                    }
                }
            val actionSource = when (presenter.delegate) {
                is SignUpFlowController -> LoginErrorCode.SIGN_UP_WITH_SMS
                is SmsLoginFlowController -> LoginErrorCode.LOGIN_WITH_SMS
                else -> LoginErrorCode.UNKNOWN
            }

            // Unlike the send-failure path, every check failure is reported with no codes
            // excluded, and the page stays open; the impression is logged before the toast.
            ErrorTracker.reportApiError(TrackingErrorReporter.getTracker(), actionSource, ErrorEvent.CMD_CHECK_VCODE, errCode)
            val hostView = presenter.view
            TrackingHelper.getActivityTrackContext(hostView.activity)?.let { tc ->
                val info = InfoBuilder.builder().withPageSection("error_toast")
                val json = JsonObject().apply { addProperty("error_message", msg) }
                json.addProperty("error_code", errCode)
                json.addProperty(
                    "verification_method",
                    when (hostView.delegate.getSelectedChannel()) {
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
                tc.logImpressions(info, listOf(json))
            }
            LaunchHelper.showMessageToast(msg)
        }
    }

    val phoneVerifySuccessListener = object : EventBusHandler {
        override fun onEvent(busEvent: BusEvent) {
            val event = busEvent.data as PhoneSignUpData
            val view: View = presenter.view
            // Only the soft keyboard is handled here; if hiding by window token throws,
            // toggleSoftInput is used instead.
            val inputMethodManager =
                ShopeeApplication.getInstance().getSystemService("input_method") as InputMethodManager?
            if (inputMethodManager != null) {
                try {
                    inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
                } catch (e: Exception) {
                    inputMethodManager.toggleSoftInput(1, 2)
                }
            }
        }
    }

    val loginFailListener = object : EventBusHandler {
        override fun onEvent(busEvent: BusEvent) {
            val event = busEvent.data as ResponseData
            val serviceId = event.serviceId

            // sppHelper gets the first chance at the error; when it returns true it has taken the
            // error, and nothing below runs.
            val sppConsumed = presenter.sppHelper.handleLoginError(
                presenter.view.activity,
                event.serviceId,
                event.requestId,
                event.response,
                event.errcode,
                event.message
            )

            if (!sppConsumed) {
                // not consumed by sppHelper
                val msg = when (serviceId) {
                    // Service id 9 shows the account-banned dialog, and 98 passes the flow number
                    // and token to the IVS login route and finishes this page; both return before
                    // any toast.
                    9 -> {
                        val v = presenter.view
                        DialogHelper.showAccountBannedDialog(
                            v.activity,
                            v.navigator,
                            event.requestId,
                            FinishDialogListener(v)
                        )
                        return
                    }
                    98 -> {
                        val navigator = presenter.view.navigator
                        navigator.navigate(
                            IvsLoginData(
                                event.response.ivs_flow_no,
                                event.response.ivs_token,
                                2
                            ),
                            "n/IVS_LOGIN"
                        )
                        presenter.view.activity.finish()
                        return
                    }
                    else -> {
                        // Other ids use requestId as the message when it is present, otherwise a
                        // built-in string; for example, serviceId 4 with no requestId gives the
                        // need-sign-up string.
                        if (!TextUtils.isEmpty(event.requestId)) event.requestId else when (serviceId) {
                            -100 -> o0.t(R.string.sp_network_error)
                            2 -> o0.t(R.string.sp_otp_error_invalid_code)
                            4 -> o0.t(R.string.sp_need_sign_up)
                            else -> o0.t(R.string.sp_verification_code_error)
                        }
                    }
                }
                // Logged through logSectionImpressions with the error_toast section, unlike the
                // other listeners, which build an InfoBuilder; this path does not finish the page.
                TrackingHelper.getActivityTrackContext(presenter.view.activity)?.let {
                    val json = JsonObject()
                    json.addProperty("error_code", serviceId)
                    json.addProperty("error_message", msg)
                    it.logSectionImpressions("error_toast", listOf(json))
                }
                LaunchHelper.showMessageToast(msg)
            }
        }
    }
}
