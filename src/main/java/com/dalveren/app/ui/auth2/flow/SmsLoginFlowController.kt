/*
 * Drives login by SMS OTP for a phone number passed in by the caller, and is the current flow for
 * the login, OTP and proxy screens. Those screens reach it through OtpView: the selected channel
 * and captcha token feed requestOtp, and the OTP presenter's code feeds attachPresenter. Both go
 * through interactors built on the user component's event bus and OTP API. attach() sends the
 * first OTP once and tags the reporting flow type; startFlow() and reset() register and unregister
 * the event listener.
 */
package com.dalveren.app.ui.auth2.flow

import android.app.Activity
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.data.store.UserSession
import com.dalveren.app.domain.interactor.otp.SendOtpV4SessionInteractor
import com.dalveren.app.domain.interactor.otp.VerifyOtpV4Interactor
import com.dalveren.app.e2ereporting.FlowReporter
import com.dalveren.app.e2ereporting.LoginFlowType
import com.dalveren.app.network.BBRequestId
import com.dalveren.app.network.request.spp.VcodeLoginRequest
import com.dalveren.app.ui.auth2.captcha.CaptchaPopupHelper
import com.dalveren.app.ui.auth2.ivs.IvsLoginProxyActivity_
import com.dalveren.app.ui.auth2.login.LoginActivity_
import com.dalveren.app.ui.auth2.otp.OtpChannelLabels
import com.dalveren.app.ui.auth2.otp.OtpView
import com.dalveren.app.ui.auth2.otp.OtpViewHelper
import com.dalveren.app.ui.auth2.otp.VerifyOtpActivity_
import com.dalveren.app.ui.auth2.otp.base.OtpPresenter
import com.dalveren.app.ui.auth2.otp.v4.GetSettingsV2EventData
import com.dalveren.app.util.PhoneNumberFormatter
import com.dalveren.protocol.shop.VcodeActionType
import com.dalveren.protocol.shop.VcodeOperationType
import com.ixbevo.merge_common.services.OtpType

class SmsLoginFlowController @JvmOverloads constructor(
    activity: Activity,
    @JvmField val phone: String,
    @JvmField val userStore: UserSession
) : FlowController(activity),
    OtpView {

    private val apiService = ShopeeApplication.getInstance().userComponent.otpApi()
    private val sendOtpInteractor: SendOtpV4SessionInteractor
    private val verifyOtpInteractor: VerifyOtpV4Interactor
    private val operationType: Int
    @JvmField
    var deviceInfo: String
    @JvmField
    var actionType: Int
    @JvmField
    var sessionToken: String? = ""
    private var captchaToken: String? = ""
    private val captchaVerifier: CaptchaPopupHelper = CaptchaPopupHelper(OtpType.LOGIN)
    @JvmField
    var sppRequest: VcodeLoginRequest? = null
    private var otpRequested: Boolean = false
    private var captchaVerified = false
    private var settingsData: GetSettingsV2EventData? = null
    private var verifyCode: String = ""
    private val smsReceiver = PhoneLoginEventListener(this)

    /**
     * Shows the loading overlay before sending, then keeps the request in sppRequest; a null
     * sessionToken goes out as an empty string.
     */
    fun createSppRequest() {
        showProgress()
        val sppRequest = VcodeLoginRequest(phone, sessionToken ?: "", deviceInfo)
        sppRequest.send()
        this.sppRequest = sppRequest
    }

    /**
     * Runs after the property initializers above it, so smsReceiver already exists; deviceInfo and
     * actionType get their first values here.
     */
    init {
        val eventBus = ShopeeApplication.getInstance().userComponent.eventBus()
        sendOtpInteractor = SendOtpV4SessionInteractor(eventBus, apiService)
        verifyOtpInteractor = VerifyOtpV4Interactor(eventBus, apiService)
        operationType = VcodeOperationType.SHOPEEPAY_LOGIN_WITH_PHONE.value
        // A new request id for each controller; setPhoneNumber can overwrite it.
        deviceInfo = BBRequestId().valueAsString()
        actionType = VcodeActionType.SEND_SMS_OTP.value
    }

    override fun attachPresenter(presenter: OtpPresenter<*>) {
        verifyCode = presenter.view.verifyCode
        // The overlay stays until hideProgress or the 15 s timeout removes it.
        showProgress()
        VerifyOtpV4Interactor.verifyOtp(verifyOtpInteractor, verifyCode, operationType, phone)
    }

    override fun reset() {
        super.reset()
        // Pairs with register in startFlow(); this runs when another flow's attach() supersedes
        // this one.
        smsReceiver.unregister()
    }

    override fun attach() {
        super.attach()
        // The first OTP goes out only once per controller, after super.attach() has made it
        // current.
        if (!isOtpRequested()) {
            requestOtp()
            markOtpRequested()
        }
        // Set on every attach, after the first-send check.
        FlowReporter.flowType = LoginFlowType.LOGIN_WITH_LOGIN_SMS
    }

    override fun startFlow() {
        smsReceiver.register()
    }

    /**
     * Exact classes only: a subclass of LoginActivity_ would not count as part of this flow.
     */
    private val flowActivities = arrayOf<Class<out Activity>>(
        LoginActivity_::class.java,
        VerifyOtpActivity_::class.java,
        IvsLoginProxyActivity_::class.java
    )

    override fun getFlowActivities(): Array<Class<out Activity>> {
        return flowActivities
    }

    override fun getInputText(): CharSequence {
        // Uses the application context once the flow's activity has been released.
        return OtpChannelLabels.getChannelLabel(this, getActivity() ?: ShopeeApplication.getInstance())
    }

    override fun setInputText(inputText: String?) {
        captchaToken = inputText
    }

    override fun getVerificationCode(): String {
        return PhoneNumberFormatter.formatPhoneNumber(phone)
    }

    override fun isVerifyRequired(): Boolean {
        return captchaVerified
    }

    override fun setLoading(loading: Boolean) {
        captchaVerified = loading
    }

    override fun getPhoneNumber(): String {
        return deviceInfo
    }

    override fun setPhoneNumber(phoneNumber: String) {
        deviceInfo = phoneNumber
    }

    override fun getSettingsData(): GetSettingsV2EventData? {
        return settingsData
    }

    override fun setSettingsData(settingsData: GetSettingsV2EventData?) {
        this.settingsData = settingsData
    }

    override fun getSelectedChannel(): Int {
        return actionType
    }

    override fun setSelectedChannel(selectedChannel: Int) {
        actionType = selectedChannel
        // A channel change sends a new OTP immediately.
        requestOtp()
    }

    override fun setRetryCount(retryCount: Int) {
        actionType = retryCount
    }

    override fun validateChannelSettings(
        mandatory: Boolean?,
        userStore: UserSession
    ): Boolean {
        return OtpViewHelper.validateInput(this, mandatory, userStore)

    }

    override fun onVerificationFailed() {
        // The flow id is set only when an activity is there to host the captcha popup.
        getActivity()?.let {
            FlowReporter.currentFlowId = "sms_login"
            CaptchaPopupHelper.showPopup(captchaVerifier, it)
        }
    }

    override fun requestOtp() {
        // Until markOtpRequested runs, each send first clears the interactor's settingsFetched
        // flag.
        if (!otpRequested) {
            sendOtpInteractor.settingsFetched = false
        }
        SendOtpV4SessionInteractor.sendOtp(sendOtpInteractor, operationType, phone, actionType, captchaToken)
    }

    override fun clearInput() {
        // Clearing the input re-sends the OTP with the current channel and captcha token.
        requestOtp()
    }

    fun isOtpRequested(): Boolean {
        return otpRequested
    }

    fun markOtpRequested() {
        otpRequested = true
    }

    override fun openVerifyOtpPage(activity: Activity?, verificationCode: String?, verifyOtpEvent: GetSettingsV2EventData?) {
        OtpViewHelper.openVerifyOtp(activity, verifyOtpEvent, verificationCode)
    }

}
