/*
 * Runs a multi-method app login (biometric, PIN, OTP) and serves as the flow's OTP, signup and SPP
 * login view. attach shows progress and requests login data for the cached method, with results
 * going to LoginDataCallback. onGetAuthCode stores the auth token, then either sends the app login
 * request or first checks whether the account exists. OTP sending, OTP verifying and relinking
 * read shared mutable state at call time: tokens, requestId, actionType and sessionId. startFlow
 * registers the event handlers and reset unregisters them.
 */
package com.dalveren.app.ui.auth2.flow.v2

import android.app.Activity
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.data.store.UserSession
import com.dalveren.app.data.viewmodel.UserData
import com.dalveren.app.e2ereporting.FlowReporter
import com.dalveren.app.network.http.api.OtpApi
import com.dalveren.app.network.request.login.AccountExistRequest
import com.dalveren.app.network.request.spp.RegisterRequest
import com.dalveren.app.network.request.spp.SppBaseRequest
import com.dalveren.app.network.request.spp.VcodeLoginRequest
import com.dalveren.app.network.request.spp.v2.BioLoginRequest
import com.dalveren.app.network.request.spp.v2.PinLoginRequest
import com.dalveren.app.ui.auth2.ILoginSignUpView
import com.dalveren.app.ui.auth2.captcha.CaptchaPopupHelper
import com.dalveren.app.ui.auth2.flow.FlowController
import com.dalveren.app.ui.auth2.ivs.IvsLoginProxyActivity_
import com.dalveren.app.ui.auth2.login.BaseLoginActivity
import com.dalveren.app.ui.auth2.login.v2.LoginPresenter
import com.dalveren.app.ui.auth2.login.v2.LoginSignUpActivity_
import com.dalveren.app.ui.auth2.login.v2.spp.LoginStateListener
import com.dalveren.app.ui.auth2.login.v2.spp.SppLoginActivity_
import com.dalveren.app.ui.auth2.login.v2.spp.SppLoginView
import com.dalveren.app.ui.auth2.otp.OtpView
import com.dalveren.app.ui.auth2.otp.OtpViewHelper
import com.dalveren.app.ui.auth2.otp.OtpChannelLabels
import com.dalveren.app.ui.auth2.otp.VerifyOtpActivity_
import com.dalveren.app.ui.auth2.otp.base.OtpPresenter
import com.dalveren.app.ui.auth2.otp.v4.GetSettingsV2EventData
import com.dalveren.app.ui.auth2.signup.ExistedUserActivity_
import com.dalveren.app.ui.auth2.signup.RelinkPresenter
import com.dalveren.app.ui.auth2.signup.SignUpActivity
import com.dalveren.app.ui.auth2.signup.SignupContract
import com.dalveren.app.domain.interactor.otp.SendOtpV4SessionInteractor
import com.dalveren.app.domain.interactor.otp.VerifyOtpV4Interactor
import com.dalveren.app.network.BBRequestId
import com.dalveren.app.util.CcmsConfigManager
import com.dalveren.app.util.PhoneNumberFormatter
import com.dalveren.phonenumber.PhoneNumberHelper
import com.dalveren.core.servicerouter.ServiceRouter
import com.dalveren.protocol.shop.VcodeActionType
import com.dalveren.protocol.shop.VcodeOperationType
import com.ixbevo.login.common.model.LoginCheckResult.LoginCheckSuccess
import com.ixbevo.login.common.net.AppLoginMethod
import com.ixbevo.login.common.remote.LoginRemote
import com.ixbevo.login.common.ui.bottom.LoginMethod
import com.ixbevo.merge_common.services.EventTracker
import com.ixbevo.merge_common.services.OtpType
import text.LogHelper

/**
 * The phoneNumber getter gets a JvmName so its JVM signature does not clash with the
 * getPhoneNumber() override below, which returns requestId.
 */
class LoginMultiMethodFlow(
    activity: Activity,
    val loginCheckSuccess: LoginCheckSuccess,
    val userSession: UserSession,
    @get:JvmName("getPhoneNumberOrNull") val phoneNumber: String?,
    val loginPresenter: LoginPresenter?,
) : FlowController(activity), SignupContract, SppLoginView, OtpView {

    /**
     * Filled from the OTP presenter's view in attachPresenter and sent as the OTP code.
     */
    var verifyCode = ""
    var userData: UserData? = null
    /**
     * Set only by markOtpRequested; while false, every requestOtp call resets the send
     * interactor's settingsFetched flag.
     */
    private var otpRequested = false
    private var verifyRequired = false
    private var settingsData: GetSettingsV2EventData? = null
    /**
     * The last app login request sent; it is assigned only after send() returns.
     */
    var pendingRequest: SppBaseRequest? = null
    /**
     * Set by onGetAuthCode; the PIN and biometric branches of requestAppLogin stop without sending
     * if this or accountNonce is null.
     */
    var authToken: String? = null
    var sessionToken: String? = null
    var accountNonce: String? = null
    /**
     * Holds this flow; its handlers are active only between startFlow and reset.
     */
    private val events = LoginMultiMethodEvents(this)

    /********************** otp START **********************/
    private val otpApi: OtpApi
    private val sendOtpInteractor: SendOtpV4SessionInteractor
    private val verifyOtpInteractor: VerifyOtpV4Interactor

    val operationType = VcodeOperationType.SHOPEEPAY_LOGIN_WITH_PHONE.value
    /**
     * Generated once per flow and replaced only by setPhoneNumber; used as the token in register,
     * verification-code login and relink requests.
     */
    private var requestId = BBRequestId().valueAsString()
    /**
     * The OTP channel, SMS by default; setSelectedChannel and setRetryCount both overwrite it, and
     * requestOtp sends it as channelId.
     */
    private var actionType: Int = VcodeActionType.SEND_SMS_OTP.value
    var vcodeToken: String? = ""
    private var sessionId: String? = ""

    /**
     * Both interactors share the same event bus and OTP API from the user component, so their
     * results arrive on that bus.
     */
    init {
        val eventBus = ShopeeApplication.getInstance().userComponent.eventBus()
        otpApi = ShopeeApplication.getInstance().userComponent.otpApi()
        sendOtpInteractor = SendOtpV4SessionInteractor(eventBus, otpApi)
        verifyOtpInteractor = VerifyOtpV4Interactor(eventBus, otpApi)
    }
    /********************** otp END **********************/

    private val flowActivityClasses: Array<Class<out Activity>> = arrayOf(
        SppLoginActivity_::class.java,
        LoginSignUpActivity_::class.java,
        VerifyOtpActivity_::class.java,
        ExistedUserActivity_::class.java,
        IvsLoginProxyActivity_::class.java,
    )

    override fun getFlowActivities(): Array<Class<out Activity>> {
        return flowActivityClasses
    }

    override fun startFlow() {
        events.register()
    }

    override fun reset() {
        super.reset()
        // super.reset() runs before the handlers are unregistered, so they stay registered through
        // the base reset.
        events.unregister()
    }

    override fun getSource(): String {
        return "pin_bio_login_unified"
    }

    override fun attach() {
        super.attach()
        LogHelper.logInfo(TAG, "start -->")

        LogHelper.logInfo(TAG, "getLoginData -->")
        // Progress is shown before the asynchronous login data call; it is not hidden here.
        showProgress()

        val userLoginToken = loginCheckSuccess.data.userLoginToken
        // Maps the cached sheet to a method value; for example Face2 or Fingerprint both give the
        // BIO method, and no cached sheet gives UNKNOWN.
        val method = when (loginCheckSuccess.cachedSheet) {
            is LoginMethod.Face2, is LoginMethod.Fingerprint -> AppLoginMethod.APP_LOGIN_METHOD_BIO
            is LoginMethod.Pin -> AppLoginMethod.APP_LOGIN_METHOD_PIN
            is LoginMethod.Otp -> AppLoginMethod.APP_LOGIN_METHOD_OTP
            is LoginMethod.Shopee -> AppLoginMethod.APP_LOGIN_METHOD_SHOPEE_OAUTH
            null -> AppLoginMethod.APP_LOGIN_METHOD_UNKNOWN
        }.method
        LoginRemote.idAppLoginDataGet(userLoginToken, method, LoginDataCallback(this))
    }

    /**
     * With the new login page, the app login request is sent at once; otherwise the account
     * existence check runs first.
     */
    fun onGetAuthCode(authCode: String?) {
        LogHelper.logInfo(TAG, "onAuthCodeGot -->")
        authToken = authCode
        if (loginCheckSuccess.hasNewLoginPage) {
            requestAppLogin()
        } else {
            checkIfAccountExist()
        }
    }

    /**
     * Resolves the view from the current activity: a BaseLoginActivity's login view, a
     * SignUpActivity's relink presenter, or null for any other or missing activity.
     */
    fun loginSignUpView(): ILoginSignUpView? {
        val activity = getActivity()
        return when (activity) {
            is BaseLoginActivity -> activity.loginView
            is SignUpActivity -> activity.relinkPresenter
            else -> {
                LogHelper.logInfoTagged(TAG, "loginSignUpView got null")
                null
            }
        }
    }

    /**
     * If the view is a LoginStateListener whose onInterceptTouch(true) returns true, that view has
     * taken over the loading state and the default progress is skipped; otherwise it is shown on
     * the UI thread, or not at all when there is no activity.
     */
    override fun showProgress() {
        if (loginSignUpView().let { it is LoginStateListener && it.onInterceptTouch(true) == true }) {
            return
        }
        getActivity()?.runOnUiThread { super.showProgress() }
    }

    override fun hideProgress() {
        if (loginSignUpView().let { it is LoginStateListener && it.onInterceptTouch(false) == true }) {
            return
        }
        getActivity()?.runOnUiThread { super.hideProgress() }
    }

    fun registerPhone() {
        LogHelper.logInfo(TAG, "registerPhone -->")
        // The loading state starts before the phone check, so a null phone number hides it again
        // before returning.
        showProgress()
        val phone = phoneNumber
        if (phone == null) {
            LogHelper.logError(TAG, "registerPhone, phoneNumber is null")
            hideProgress()
            return
        }
        // A null vcodeToken is sent as an empty string.
        val token = vcodeToken ?: ""
        val registerRequest = RegisterRequest(phone, token, requestId)
        // The register request gets a retry count of 1.
        registerRequest.retryCount = 1
        registerRequest.send()
    }

    private fun checkIfAccountExist() {
        LogHelper.logInfo(TAG, "checkIfAccountExist -->")
        // Progress is shown before the phone check, so the null branch hides it again.
        showProgress()
        val request = AccountExistRequest()
        val token = phoneNumber
        if (token == null) {
            LogHelper.logError(TAG, "checkIfAccountExist, phoneNumber is null")
            hideProgress()
            return
        }
        // The country code is stripped from the phone number before it is sent.
        request.phone = PhoneNumberFormatter.removeCountryCode(token)
        request.deviceId = ShopeeApplication.getInstance().userComponent.deviceStore().deviceId
        val sceneValue = com.dalveren.protocol.action.AccountExistScenario.ACCOUNT_EXIST_SIGNUP_LOGIN.value
        request.scenario = sceneValue
        val ccmsConfigManager: CcmsConfigManager = ShopeeApplication.getInstance().userComponent.ccmsConfigManager()
        // Retry count and delay come from the spp_app_config namespace, defaulting to 3 and 600
        // when the keys are absent.
        val retry = ccmsConfigManager.getIntConfig("spp_app_config", "tcp_connect_retry_times", 3)
        val delayTime = ccmsConfigManager.getIntConfig("spp_app_config", "tcp_connect_delay_time", 600)
        request.retryCheck(retry, delayTime.toLong())
    }

    /**
     * Sends the login request matching the cached method. OTP substitutes empty strings for
     * missing values. PIN and biometric need both authToken and accountNonce, otherwise they hide
     * progress and return. Any other case, including no cached sheet, only logs and shows no
     * progress.
     */
    fun requestAppLogin() {
        LogHelper.logInfo(TAG, "requestAppLogin -->")
        val curMethod = loginCheckSuccess.cachedSheet
        when (curMethod) {
            is LoginMethod.Otp -> {
                LogHelper.logInfo(TAG, "requestVCodeAppLogin -->")
                showProgress()
                val request = VcodeLoginRequest(phoneNumber ?: "", vcodeToken ?: "", requestId, sessionToken ?: "")
                request.send()
                pendingRequest = request
            }
            is LoginMethod.Pin -> {
                LogHelper.logInfo(TAG, "requestPinAppLogin -->")
                showProgress()
                val tmpAuthToken = authToken ?: run {
                    LogHelper.logError(TAG, "requestPinAppLogin, authToken is null")
                    hideProgress()
                    return
                }
                val tmpNonce = accountNonce ?: run {
                    LogHelper.logError(TAG, "requestPinAppLogin, accountNonce is null")
                    hideProgress()
                    return
                }
                val request = PinLoginRequest(tmpAuthToken, tmpNonce)
                request.send()
                pendingRequest = request
            }
            is LoginMethod.Face2, is LoginMethod.Fingerprint -> {
                LogHelper.logInfo(TAG, "requestBioAppLogin -->")
                showProgress()
                val tmpAuthToken = authToken ?: run {
                    LogHelper.logError(TAG, "requestBioAppLogin, authToken is null")
                    hideProgress()
                    return
                }
                val tmpNonce = accountNonce ?: run {
                    LogHelper.logError(TAG, "requestBioAppLogin, accountNonce is null")
                    hideProgress()
                    return
                }
                val request = BioLoginRequest(tmpAuthToken, tmpNonce)
                request.send()
                pendingRequest = request
            }
            else -> {
                LogHelper.logError(TAG, "requestAppLogin, curMethod is null")
            }
        }
    }

    /********************** otp START **********************/
    override fun attachPresenter(otpPresenter: OtpPresenter<*>) {
        // Takes the entered code from the presenter's view and verifies it with the phone reduced
        // to digits and an empty string for a missing session token.
        LogHelper.logInfo(TAG, "onOtpPageNextClicked -->")
        verifyCode = otpPresenter.view.verifyCode
        showProgress()
        verifyOtpInteractor.apply {
            otpCode = verifyCode
            // countryCode is given the operation type value.
            countryCode = operationType
            this.phoneNumber = PhoneNumberHelper.stripNonDigits(this@LoginMultiMethodFlow.phoneNumber ?: "")
            this.sessionToken = this@LoginMultiMethodFlow.sessionToken ?: ""
            resend = true
        }.executeAndTrace()
    }

    /**
     * Returns the display phone from the login check data.
     */
    override fun getVerificationCode(): String {
        return loginCheckSuccess.data.userInfoForDisplay.phone
    }

    override fun switchToOriginLoginView() {
        // Only sends a tracking event; it switches no view.
        ServiceRouter.instance.getService(EventTracker::class.java)
            ?.trackBatch("send_verification_code_popup", emptyList<Any>(), "login_with_rcmd_method", "shopee_pay_login")
    }

    /**
     * Stores the chosen channel and immediately sends an OTP over it.
     */
    override fun setSelectedChannel(channelId: Int) {
        actionType = channelId
        requestOtp()
    }

    override fun showError(buttonName: String) {
        ServiceRouter.instance.getService(EventTracker::class.java)
            ?.trackSession(
                android.support.v4.media.session.JsonObjects.b("button_name", buttonName),
                "send_verification_code_popup_button", "login_with_rcmd_method", "shopee_pay_login"
            )
    }

    /**
     * Created once per flow for the LOGIN OTP type and reused for every popup.
     */
    private val captchaPopupHelper = CaptchaPopupHelper(OtpType.LOGIN)
    override fun onVerificationFailed() {
        LogHelper.logInfo(TAG, "showCaptcha -->")
        getActivity()?.let {
            // The flow id is set only when an activity exists, just before the captcha popup
            // opens.
            FlowReporter.currentFlowId = "sms_login"
            CaptchaPopupHelper.showPopup(captchaPopupHelper, it)
        }
    }

    /**
     * Fills the relink interactor from this flow's current tokens, phone number, requestId and
     * operation type, then runs it.
     */
    override fun setUserModel(model: RelinkPresenter) {
        LogHelper.logInfo(TAG, "reclaimPhoneNumberClicked -->")
        model.interactor.apply {
            vcode = vcodeToken ?: ""
            this.phoneNumber = this@LoginMultiMethodFlow.phoneNumber ?: ""
            token = requestId
            type = operationType
        }.executeAndTrace()
    }

    override fun requestOtp() {
        LogHelper.logInfo(TAG, "sendOtp -->")

        // Until markOtpRequested is called, each send clears settingsFetched; after that the
        // interactor's value is left as it is.
        if (!otpRequested) {
            sendOtpInteractor.settingsFetched = false
        }

        sendOtpInteractor.apply {
            countryCode = operationType
            this.phoneNumber = PhoneNumberHelper.stripNonDigits(this@LoginMultiMethodFlow.phoneNumber ?: "")
            verificationToken = this@LoginMultiMethodFlow.sessionToken ?: ""
            channelId = actionType
            // sessionId is whatever setInputText last stored, starting as an empty string.
            this.sessionId = this@LoginMultiMethodFlow.sessionId
        }.executeAndTrace()
    }
    /********************** otp END **********************/

    override fun onRetry() {
        // Sends the app login request again for the cached method.
        LogHelper.logInfo(TAG, "existedUserLogInClick -->")
        requestAppLogin()
    }

    override fun getInputText(): CharSequence {
        // Falls back to the application context when no activity is attached.
        return OtpChannelLabels.getChannelLabel(this, getActivity() ?: ShopeeApplication.getInstance())
    }

    fun isOtpRequested(): Boolean {
        return otpRequested
    }

    fun markOtpRequested() {
        otpRequested = true
    }

    override fun clearInput() {
        // Clearing input sends another OTP.
        requestOtp()
    }

    override fun isVerifyRequired(): Boolean {
        return verifyRequired
    }

    override fun getSelectedChannel(): Int {
        return actionType
    }

    override fun setSettingsData(data: GetSettingsV2EventData?) {
        settingsData = data
    }

    override fun setInputText(text: String?) {
        // The text is kept as the OTP session id for the next requestOtp.
        sessionId = text
    }

    override fun getPhoneNumber(): String {
        // Returns requestId, the value setPhoneNumber writes.
        return requestId
    }

    override fun setLoading(isLoading: Boolean) {
        // The flag is stored as verifyRequired, which isVerifyRequired returns.
        verifyRequired = isLoading
    }

    override fun setRetryCount(retryCount: Int) {
        // The value becomes the OTP channel, actionType.
        actionType = retryCount
    }

    override fun getSettingsData(): GetSettingsV2EventData? {
        return settingsData
    }

    override fun validateChannelSettings(resetOn: Boolean?, userSession: UserSession): Boolean {
        return OtpViewHelper.validateInput(this, resetOn, userSession)
    }

    override fun openVerifyOtpPage(activity: Activity?, fromSource: String?, settingsEventData: GetSettingsV2EventData?) {
        OtpViewHelper.openVerifyOtp(activity, settingsEventData, fromSource)
    }

    override fun setPhoneNumber(requestId: String) {
        // Replaces the id used by later register, login and relink requests; existing
        // pendingRequest is unaffected.
        this.requestId = requestId
    }

    companion object {
        private const val TAG = "LoginMultiMethodFlow"
    }
}
