/*
 * Connects network-bus events from a multi-method login flow to its presenter. Each listener casts
 * the event payload to the type it expects and logs. Most then hide the progress indicator and
 * either move the flow on through presenter calls or show an error toast and record tracking.
 * State passes between listeners through the presenter: the OTP success listener stores
 * vcodeToken, which the unbind-check listener later gives to the user interactor, and userData set
 * after the user info lookup is handed back to the activity when relinking fails. The
 * account-found listeners choose between a user info lookup, app login and phone registration, and
 * the unbind listeners end in phone registration or in the user-data callback.
 */
package com.dalveren.app.ui.auth2.flow.v2

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import androidx.core.app.ActivityCompat
import com.beeasy.toppay.R
import com.ixtefen.android.appkit.eventbus.EventBus
import com.ixtefen.android.appkit.eventbus.EventBusHandler
import com.ixtefen.android.appkit.eventbus.IEventHandler
import com.ixtefen.android.appkit.logging.AppLogger
import com.google.android.play.core.splitinstall.o0
import com.google.gson.JsonObject
import com.dalveren.app.apm.launch.LaunchHelper
import com.dalveren.app.asm.anr.threadpool.ThreadPoolRunner
import com.dalveren.app.data.viewmodel.UserData
import com.dalveren.app.network.http.data.BaseResponse
import com.dalveren.app.network.processors.data.ResponseData
import com.dalveren.app.network.processors.spp.RegisterProcessor
import com.dalveren.app.network.request.GetUserInfoRequest
import com.dalveren.app.tracking.trackingerror.ErrorTracker
import com.dalveren.app.tracking.trackingv3.TrackingHelper
import com.dalveren.app.tracking.trackingv3.model.Info
import com.dalveren.app.ui.auth.login.NewLoginEventData
import com.dalveren.app.ui.auth.signup.phone.PhoneSignUpData
import com.dalveren.app.ui.auth.trackingerror.TrackingErrorReporter
import com.dalveren.app.ui.auth2.login.v2.spp.SppLoginActivity
import com.dalveren.app.ui.auth2.otp.OtpView
import com.dalveren.app.ui.auth2.otp.OtpViewHelper
import com.dalveren.app.ui.auth2.otp.v4.GetSettingsV2EventData
import com.dalveren.app.ui.auth2.otp.v4.OtpRequestParams
import com.dalveren.app.ui.auth2.signup.ExistedUserActivity_
import com.dalveren.app.ui.auth2.signup.relink.UserDataCallback
import com.dalveren.app.ui.auth2.spp.tocsdk.LoginResponseHolder
import com.dalveren.app.util.appsFlyers.AppsFlyerTracker
import com.dalveren.app.web.protocol.IvsLoginData
import com.dalveren.plugins.accountfacade.errortracking.ErrorEvent
import com.dalveren.plugins.accountfacade.errortracking.LoginErrorCode
import com.dalveren.protocol.action.ResponseCommon
import com.ixbevo.login.common.track.trackSignupLogin
import text.LogHelper
import text.json.TrackingJson

/**
 * Event handlers for [LoginMultiMethodFlow], responsible for registering
 * and handling all the event bus events.
 */
class LoginMultiMethodEvents(val presenter: LoginMultiMethodFlow) : IEventHandler {

    /**
     * Subscribes every listener on the network bus. Each call must have a matching entry in
     * unregister with the same key and the same listener instance, which is why the listeners are
     * stored as val properties rather than created inline; a key added only here would stay
     * subscribed after unregister.
     */
    override fun register() {
        EventBus.register("LOGIN_FAIL", loginFailedListener, EventBus.BusType.NETWORK_BUS)
        EventBus.register("NEW_LOGIN", newLoginListener, EventBus.BusType.NETWORK_BUS)
        EventBus.register("ACCOUNT_FOUND_SUCCESS", accountFoundSuccessListener, EventBus.BusType.NETWORK_BUS)
        EventBus.register("GET_USER_INFO_LOAD", userInfoLoadSuccessListener, EventBus.BusType.NETWORK_BUS)
        EventBus.register("GET_USER_INFO_ERROR", userInfoLoadErrorListener, EventBus.BusType.NETWORK_BUS)
        EventBus.register("RW_CHANGE_PHONE_SUCCESS", addPhoneNumberSuccessListener, EventBus.BusType.NETWORK_BUS)
        EventBus.register("ACCOUNT_FOUND_FAIL", accountFoundFailListener, EventBus.BusType.NETWORK_BUS)
        EventBus.register("PHONE_VERIFY_SUCCESS", otpVerifySuccessListener, EventBus.BusType.NETWORK_BUS)
        EventBus.register("CHECK_CAPTCHA_SUCCEEDED", captchaSucceededListener, EventBus.BusType.NETWORK_BUS)
        EventBus.register("REGISTER_SUCCESS", registerSuccessListener, EventBus.BusType.NETWORK_BUS)
        EventBus.register("REGISTER_ERROR", registerErrorListener, EventBus.BusType.NETWORK_BUS)
        EventBus.register("PHONE_VERIFY_ERROR", otpVerifyErrorListener, EventBus.BusType.NETWORK_BUS)
        EventBus.register("START_SEND_OTP_V4_SESSION", startSendOtpSessionListener, EventBus.BusType.NETWORK_BUS)
        EventBus.register("GET_SETTINGS_V2_SUCCESS", getSettingsV2SuccessListener, EventBus.BusType.NETWORK_BUS)
        EventBus.register("GET_SETTINGS_V2_FAIL", getSettingsFailListener, EventBus.BusType.NETWORK_BUS)
        EventBus.register("SEND_OTP_V4_SESSION_SUCCESS", sendOtpV4SessionSuccessListener, EventBus.BusType.NETWORK_BUS)
        EventBus.register("CHECK_UNBIND_PHONE_BY_VCODE_DONE", checkUnbindPhoneDoneListener, EventBus.BusType.NETWORK_BUS)
        EventBus.register("UNBIND_PHONE_BY_VCODE_DONE", unbindPhoneDoneListener, EventBus.BusType.NETWORK_BUS)
    }

    /**
     * Mirrors register key by key. It passes the same stored listener objects, because removal
     * needs the instance that was registered.
     */
    override fun unregister() {
        EventBus.unregister("LOGIN_FAIL", loginFailedListener, EventBus.BusType.NETWORK_BUS)
        EventBus.unregister("NEW_LOGIN", newLoginListener, EventBus.BusType.NETWORK_BUS)
        EventBus.unregister("ACCOUNT_FOUND_SUCCESS", accountFoundSuccessListener, EventBus.BusType.NETWORK_BUS)
        EventBus.unregister("GET_USER_INFO_LOAD", userInfoLoadSuccessListener, EventBus.BusType.NETWORK_BUS)
        EventBus.unregister("GET_USER_INFO_ERROR", userInfoLoadErrorListener, EventBus.BusType.NETWORK_BUS)
        EventBus.unregister("RW_CHANGE_PHONE_SUCCESS", addPhoneNumberSuccessListener, EventBus.BusType.NETWORK_BUS)
        EventBus.unregister("ACCOUNT_FOUND_FAIL", accountFoundFailListener, EventBus.BusType.NETWORK_BUS)
        EventBus.unregister("PHONE_VERIFY_SUCCESS", otpVerifySuccessListener, EventBus.BusType.NETWORK_BUS)
        EventBus.unregister("CHECK_CAPTCHA_SUCCEEDED", captchaSucceededListener, EventBus.BusType.NETWORK_BUS)
        EventBus.unregister("REGISTER_SUCCESS", registerSuccessListener, EventBus.BusType.NETWORK_BUS)
        EventBus.unregister("REGISTER_ERROR", registerErrorListener, EventBus.BusType.NETWORK_BUS)
        EventBus.unregister("PHONE_VERIFY_ERROR", otpVerifyErrorListener, EventBus.BusType.NETWORK_BUS)
        EventBus.unregister("START_SEND_OTP_V4_SESSION", startSendOtpSessionListener, EventBus.BusType.NETWORK_BUS)
        EventBus.unregister("GET_SETTINGS_V2_SUCCESS", getSettingsV2SuccessListener, EventBus.BusType.NETWORK_BUS)
        EventBus.unregister("GET_SETTINGS_V2_FAIL", getSettingsFailListener, EventBus.BusType.NETWORK_BUS)
        EventBus.unregister("SEND_OTP_V4_SESSION_SUCCESS", sendOtpV4SessionSuccessListener, EventBus.BusType.NETWORK_BUS)
        EventBus.unregister("CHECK_UNBIND_PHONE_BY_VCODE_DONE", checkUnbindPhoneDoneListener, EventBus.BusType.NETWORK_BUS)
        EventBus.unregister("UNBIND_PHONE_BY_VCODE_DONE", unbindPhoneDoneListener, EventBus.BusType.NETWORK_BUS)
    }

    // ==================== Login Events ====================

    val loginFailedListener = EventBusHandler { busEvent ->
        val data = busEvent.data as ResponseData
        // On this path serviceId carries the error code and requestId carries the message text, as
        // the log labels show and the dialogs below use.
        LogHelper.logInfo("LoginMultiMethodFlow", "onLoginFailed --> errorCode=${data.serviceId}, errorMsg=${data.requestId}")
        presenter.hideProgress()
        // The failure is reported before any branching, so every LOGIN_FAIL is tracked whatever
        // the UI does next.
        TrackingErrorReporter.trackError(LoginErrorCode.LOGIN_WITH_SMS, presenter.pendingRequest, data.serviceId)
        // If loginSignUpView() returns null, both this block and the onNetworkError fallback below
        // are skipped, and only the progress hide and the tracking take effect.
        presenter.loginSignUpView()?.run {
            val isSppLogin = presenter.getActivity() is SppLoginActivity
            var handlePositive = false
            // Codes 9, 25 and 98 get dedicated handling and set handlePositive. Any other code
            // falls through to the generic onNetworkError after the run block.
            when (data.serviceId) {
                9 -> { showConfirmDialog(data.requestId, false); handlePositive = true }
                25 -> { showMessage(data.requestId, false); handlePositive = true }
                98 -> {
                    // Identity verification is required before the login can go on
                    val response = data.response
                    navigator.navigate(IvsLoginData(response.ivs_flow_no, response.ivs_token, 2), "n/IVS_LOGIN")
                    // In the SPP login activity the screen is kept open after moving to identity
                    // verification, while any other host activity is finished.
                    if (!isSppLogin) {
                        activity.finish()
                    }
                    handlePositive = true
                }
            }
            // Returns from the whole listener, not just from run, so a handled code never also
            // reaches onNetworkError.
            if (handlePositive) return@EventBusHandler
        }
        presenter.loginSignUpView()?.onNetworkError(data)
    }

    val newLoginListener = EventBusHandler { busEvent ->
        val newLoginEventData = busEvent.data as NewLoginEventData
        LogHelper.logInfo("LoginMultiMethodFlow", "onNewLogin -->")
        presenter.hideProgress()
        val loginMethod = presenter.loginCheckSuccess.cachedSheet
        // Tracks the cached sheet's name as the login method, or an empty string when no sheet is
        // cached.
        trackSignupLogin(if (loginMethod != null) loginMethod.getName() else "")
    }

    // ==================== Account Events ====================

    val accountFoundSuccessListener = EventBusHandler { busEvent ->
        val responseData = busEvent.data as ResponseCommon
        LogHelper.logInfo("LoginMultiMethodFlow", "onAccountFoundSuccess -->")
        presenter.hideProgress()
        // A null seen_on_device counts the same as false, so only an explicit true skips the user
        // info lookup and goes straight to app login.
        if (responseData.seen_on_device != true) {
            LogHelper.logInfo("LoginMultiMethodFlow", "getUserInfo -->")
            presenter.showProgress()
            // Progress is shown again because the lookup result arrives later as
            // GET_USER_INFO_LOAD or GET_USER_INFO_ERROR, whose listeners hide it.
            GetUserInfoRequest().sendUserInfoRequest(responseData.userid)
        } else {
            presenter.requestAppLogin()
        }
    }

    val userInfoLoadSuccessListener = EventBusHandler { busEvent ->
        val userDataList = busEvent.data as List<UserData>
        LogHelper.logInfo("LoginMultiMethodFlow", "onUserInfoLoadSuccess -->")
        presenter.hideProgress()
        // Proceeds only when exactly one user comes back and a host activity exists. A list with
        // zero or several entries shows a system error and finishes the activity.
        if (userDataList.size == 1 && presenter.getActivity() != null) {
            presenter.userData = userDataList[0]
            // The phone number the user entered on this flow replaces whatever the fetched record
            // holds, before the record is passed on as the userData extra.
            presenter.userData?.phoneNumber = presenter.phoneNumber
            val activity = presenter.getActivity()
            val intent = Intent(activity, ExistedUserActivity_::class.java)
            intent.putExtra("userData", presenter.userData)
            intent.putExtra("fromSource", presenter.fromSource)
            if (activity is Activity) {
                // A request code of -1 means no result is delivered back, so this behaves like a
                // plain start while still going through ActivityCompat.
                ActivityCompat.startActivityForResult(activity, intent, -1, null)
            } else {
                activity?.startActivity(intent, null)
            }
            // The login screen is closed after the existing-user screen is launched.
            presenter.getActivity()?.finish()
        } else {
            // When there is no host activity, the apply block is skipped and nothing besides the
            // progress hide happens.
            presenter.getActivity()?.apply {
                LaunchHelper.showSystemErrorToast()
                TrackingHelper.getActivityTrackContext(presenter.getActivity())?.logEmptySectionImpression("error_toast")
                finish()
            }
        }
    }

    val userInfoLoadErrorListener = EventBusHandler { busEvent ->
        val result = busEvent.data as Int
        LogHelper.logInfo("LoginMultiMethodFlow", "onUserInfoLoadError -->")

        // Only -100 maps to the network error text. Every other code, including zero, shows the
        // generic system error.
        val errorMsg = if (result == -100) {
            o0.t(R.string.sp_network_error)
        } else {
            o0.t(R.string.sp_system_error)
        }

        ErrorTracker.reportApiError(TrackingErrorReporter.getTracker(), LoginErrorCode.SIGN_UP_WITH_SMS, ErrorEvent.CMD_GET_USER_INFO, result)
        presenter.hideProgress()

        presenter.getActivity()?.apply {
            LaunchHelper.showMessageToast(errorMsg)
            TrackingHelper.getActivityTrackContext(presenter.getActivity())?.logSectionImpressions("error_toast", listOf(JsonObject().apply {
                // The tracked error carries the numeric code with an empty message string, unlike
                // the account-fail path, which includes the shown text.
                TrackingJson.putError(result, this, "error_code", "error_message", "")
            }))
            finish()
        }
    }

    val addPhoneNumberSuccessListener = EventBusHandler { busEvent ->
        val loginResponseHolder = busEvent.data as LoginResponseHolder
        LogHelper.logInfo("LoginMultiMethodFlow", "onAddPhoneNumberSuccess -->")
        // notifySuccess is handed to a worker thread instead of running on the thread that
        // delivered the bus event.
        ThreadPoolRunner.runOnWorker(Runnable { loginResponseHolder.notifySuccess() })
    }

    val accountFoundFailListener = EventBusHandler { busEvent ->
        val result = busEvent.data as ResponseData
        LogHelper.logInfo("LoginMultiMethodFlow", "onAccountFoundFail --> errorCode=${result.errcode}, errorMsg=${result.message}")
        presenter.hideProgress()
        // Code 4 sends the user to phone registration and code 16 to app login. Neither is
        // reported as an error or shown as a toast.
        when (result.errcode) {
            4 -> presenter.registerPhone()
            16 -> presenter.requestAppLogin()
            else -> {
                // A non-empty server message always wins. Only when it is empty or null do -100
                // and 1 pick local strings, and every other code falls back to the system error
                // text.
                val errorMsg = when {
                    !TextUtils.isEmpty(result.message) -> result.message
                    result.errcode == -100 -> o0.t(R.string.sp_network_error)
                    result.errcode == 1 -> o0.t(R.string.sp_invalid_phone_number)
                    else -> o0.t(R.string.sp_system_error)
                }
                
                // The error is reported before the toast and the impression log, and it uses the
                // raw errcode rather than the chosen message.
                ErrorTracker.reportApiError(TrackingErrorReporter.getTracker(), LoginErrorCode.LOGIN_WITH_SMS, ErrorEvent.CMD_ACCOUNT_EXIST, result.errcode)

                LaunchHelper.showMessageToast(errorMsg)
                // The toast is shown even without a host activity, while the impression is logged
                // only when a track context is found.
                val tracker = TrackingHelper.getActivityTrackContext(presenter.getActivity())
                tracker?.logImpressions(
                    Info.InfoBuilder.builder()
                    .withPageType("shopee_pay_enter_verification_code").withPageSection("error_toast"),
                    listOf(JsonObject().apply {
                        TrackingJson.putError(result.errcode, this, "error_code", "error_message", errorMsg)
                        // Maps the presenter's selected channel number to a label, for example 3
                        // gives "whatsapp" and anything outside 1 to 7 gives "unknown". The same
                        // mapping appears in registerErrorListener, so a new channel must be added
                        // in both places.
                        addProperty("verification_method", when(presenter.getSelectedChannel()) {
                            1 -> "sms"
                            2 -> "voice call"
                            3 -> "whatsapp"
                            4 -> "email"
                            5 -> "zalo"
                            6 -> "viber"
                            7 -> "uis"
                            else -> "unknown"
                        })
                    })
                )
            }
        }
    }

    // ==================== OTP Events ====================

    val otpVerifySuccessListener = EventBusHandler { busEvent ->
        val data = busEvent.data as PhoneSignUpData
        LogHelper.logInfo("LoginMultiMethodFlow", "onOtpVerifySuccess -->")
        val vcodeToken = data.phoneNumber
        // The token is stored before the null check, so a null value still overwrites any token
        // kept from an earlier verification, and onGetAuthCode is then skipped.
        presenter.vcodeToken = vcodeToken
        if (vcodeToken == null) {
            LogHelper.logError("LoginMultiMethodFlow", "onOtpVerifySuccess, vcodeToken is null")
        } else {
            // The token read from the verification payload starts the auth code step. The stored
            // copy is later read by checkUnbindPhoneDoneListener as the interactor's session
            // token.
            presenter.onGetAuthCode(vcodeToken)
        }
    }

    val captchaSucceededListener = EventBusHandler { busEvent ->
        val captchaToken = busEvent.data as String
        LogHelper.logInfo("LoginMultiMethodFlow", "onCheckCaptchaSucceeded -->")
        // The captcha token goes back into OTP submission together with the presenter's source and
        // user session.
        OtpViewHelper.submitOtpInput(
            presenter, presenter.getActivity(), presenter.fromSource, captchaToken, presenter.userSession
        )
    }

    val registerSuccessListener = EventBusHandler { busEvent ->
        val data = busEvent.data as ResponseCommon
        // Only logs. The progress indicator is not hidden here.
        LogHelper.logInfo("LoginMultiMethodFlow", "onRegisterSuccess -->")
    }

    val registerErrorListener = EventBusHandler { busEvent ->
        val data = busEvent.data as ResponseData
        LogHelper.logInfo("LoginMultiMethodFlow", "onRegisterError --> errorCode=${data.errcode}, errorMsg=${data.message}")
        presenter.hideProgress()
        // Showing the error is delegated to RegisterProcessor, and this listener only adds an
        // impression and an error report.
        RegisterProcessor.RegisterErrorPresenter.showRegisterError(data)

        val tracker = TrackingHelper.getActivityTrackContext(presenter.getActivity())
        tracker?.logImpressions(
            Info.InfoBuilder.builder()
                .withPageType("shopee_pay_enter_verification_code").withPageSection("error_toast"),
            listOf(JsonObject().apply {
                TrackingJson.putError(data.errcode, this, "error_code", "error_message", data.message)
                addProperty("verification_method", when(presenter.getSelectedChannel()) {
                    1 -> "sms"
                    2 -> "voice call"
                    3 -> "whatsapp"
                    4 -> "email"
                    5 -> "zalo"
                    6 -> "viber"
                    7 -> "uis"
                    else -> "unknown"
                })
            })
        )

        ErrorTracker.reportApiError(TrackingErrorReporter.getTracker(), LoginErrorCode.LOGIN_WITH_SMS, ErrorEvent.CMD_REGISTER, data.errcode)
    }

    val otpVerifyErrorListener = EventBusHandler { busEvent ->
        val data = busEvent.data as ResponseData
        LogHelper.logInfo("LoginMultiMethodFlow", "onOtpVerifyError --> errorCode=${data.errcode}, errorMsg=${data.message}")
        // Only hides progress. No message or tracking is produced for a failed OTP verification
        // here.
        presenter.hideProgress()
    }

    /**
     * Progress shown here is hidden by the settings success, settings fail and send-session
     * success listeners.
     */
    val startSendOtpSessionListener = EventBusHandler { busEvent ->
        presenter.showProgress()
    }

    val getSettingsV2SuccessListener = EventBusHandler { busEvent ->
        val data = busEvent.data as GetSettingsV2EventData
        LogHelper.logInfo("LoginMultiMethodFlow", "onGetSettingsV2Success -->")
        presenter.hideProgress()
        // Forwards the received settings to OtpViewHelper with the same presenter, source and user
        // session as captcha submission uses.
        OtpViewHelper.onSettingsReceived(
            presenter, presenter.getActivity(), presenter.fromSource, data, presenter.userSession
        )
    }

    val getSettingsFailListener = EventBusHandler { busEvent ->
        val otpRequestParams = busEvent.data as OtpRequestParams
        LogHelper.logInfo("LoginMultiMethodFlow", "onGetSettingsFail --> errorCode=${otpRequestParams.channelType}, errorMsg=${otpRequestParams.phoneNumber}")
        presenter.hideProgress()
        // The failed request parameters go to OtpViewHelper, which decides how to present the
        // error.
        OtpViewHelper.handleError(presenter.getActivity(), otpRequestParams)
    }

    val sendOtpV4SessionSuccessListener = EventBusHandler { busEvent ->
        val otpRequestParams = busEvent.data as OtpRequestParams
        LogHelper.logInfo("LoginMultiMethodFlow", "onSendOtpV4SessionSuccess -->")
        // Only hides progress. The OtpRequestParams payload is cast but not read.
        presenter.hideProgress()
    }

    // ==================== Unbind Phone Events ====================

    val checkUnbindPhoneDoneListener = EventBusHandler { busEvent ->
        val baseResponse = busEvent.data as BaseResponse?
        LogHelper.logInfo("LoginMultiMethodFlow", "onCheckUnbindPhoneByVCodeDone --> errorCode=${baseResponse?.errorCode}, errorMsg=${baseResponse?.errorMsg}")
        presenter.hideProgress()
        // A missing response is treated as a system error even when there is no host activity,
        // unlike unbindPhoneDoneListener, which checks the activity first.
        if (baseResponse == null) {
            LaunchHelper.showSystemErrorToast()
            TrackingHelper.getActivityTrackContext(presenter.getActivity())?.logEmptySectionImpression("error_toast")
            return@EventBusHandler
        }
        if (baseResponse.isSuccess) {
            // A successful check without a host activity does nothing further.
            if (presenter.getActivity() != null) {
                LogHelper.logInfo("LoginMultiMethodFlow", "unbindPhoneByVcode -->")
                val loginPresenter = presenter.loginPresenter
                if (loginPresenter != null) {
                    val interactor = loginPresenter.userInteractor
                    // The interactor must be filled in before execute(). The session token comes
                    // from vcodeToken, which otpVerifySuccessListener stores and which may be null
                    // if that listener received no token.
                    interactor.sessionToken = presenter.vcodeToken
                    interactor.phone = presenter.phoneNumber
                    // deviceInfo is filled from presenter.getPhoneNumber(), while phone above
                    // reads the phoneNumber property.
                    interactor.deviceInfo = presenter.getPhoneNumber()
                    interactor.operationType = presenter.operationType
                    interactor.execute()
                } else {
                    AppLogger.logError("unbindPhoneByVcode Failed! Not loginSignUpPresenter.")
                }
            }
        } else {
            // On a failed check, the user data kept from the earlier lookup is handed back, but
            // only if the host activity implements UserDataCallback; otherwise nothing happens.
            LogHelper.logInfo("LoginMultiMethodFlow", "onRelinkAccountFailed -->")
            (presenter.getActivity() as? UserDataCallback)?.onUserDataLoaded(presenter.userData)
        }
    }

    val unbindPhoneDoneListener = EventBusHandler { busEvent ->
        val baseResponse = busEvent.data as BaseResponse?
        LogHelper.logInfo("LoginMultiMethodFlow", "onUnbindPhoneByVCodeDone --> errorCode=${baseResponse?.errorCode}, errorMsg=${baseResponse?.errorMsg}")
        presenter.hideProgress()
        // Nothing at all is shown or tracked when there is no host activity, including for a null
        // response.
        if (presenter.getActivity() != null) {
            if (baseResponse == null) {
                LaunchHelper.showSystemErrorToast()
                TrackingHelper.getActivityTrackContext(presenter.getActivity())?.logEmptySectionImpression("error_toast")
            } else if (baseResponse.isSuccess) {
                // A successful unbind leads to phone registration, the same path as account-found
                // code 4, and records a reclaim login event.
                presenter.registerPhone()
                AppsFlyerTracker.trackEvent("login_via_reclaim")
            } else {
                LogHelper.logInfo("LoginMultiMethodFlow", "onRelinkAccountFailed -->")
                (presenter.getActivity() as? UserDataCallback)?.onUserDataLoaded(presenter.userData)
            }
        }
    }
}
