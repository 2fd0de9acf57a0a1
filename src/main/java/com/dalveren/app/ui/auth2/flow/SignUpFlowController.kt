/*
 * Drives phone sign-up by OTP and is the current flow for the sign-up, OTP, existed-user and proxy
 * screens, which reach it through the OtpView and SignupContract contracts. Sending goes through
 * sendOtpInteractor. It uses the phone captured from the sign-up view at construction, the channel
 * in actionType and any captcha token from setInputText. Verification goes through
 * verifyOtpInteractor, using the code read from the OTP presenter's view. attach() sends the first
 * OTP once, startFlow() registers the event handler and reset() unregisters it.
 */
package com.dalveren.app.ui.auth2.flow

import android.app.Activity
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.data.store.UserSession
import com.dalveren.app.data.viewmodel.UserData
import com.dalveren.app.domain.interactor.otp.SendOtpV4SessionInteractor
import com.dalveren.app.domain.interactor.otp.VerifyOtpV4Interactor
import com.dalveren.app.e2ereporting.FlowReporter
import com.dalveren.app.network.BBRequestId
import com.dalveren.app.network.request.spp.VcodeLoginRequest
import com.dalveren.app.ui.auth2.captcha.CaptchaPopupHelper
import com.dalveren.app.ui.auth2.ivs.IvsLoginProxyActivity_
import com.dalveren.app.ui.auth2.otp.OtpChannelLabels
import com.dalveren.app.ui.auth2.otp.OtpView
import com.dalveren.app.ui.auth2.otp.OtpViewHelper
import com.dalveren.app.ui.auth2.otp.VerifyOtpActivity_
import com.dalveren.app.ui.auth2.otp.base.OtpPresenter
import com.dalveren.app.ui.auth2.otp.v4.GetSettingsV2EventData
import com.dalveren.app.ui.auth2.signup.ExistedUserActivity_
import com.dalveren.app.ui.auth2.signup.RelinkPresenter
import com.dalveren.app.ui.auth2.signup.SignupContract
import com.dalveren.app.ui.auth2.signup2.BaseSignUpPresenter
import com.dalveren.app.ui.auth2.signup2.SignUpActivity_
import com.dalveren.app.ui.auth2.signup2.SignUpPresenter
import com.dalveren.app.util.PhoneNumberFormatter
import com.dalveren.protocol.shop.VcodeActionType
import com.dalveren.protocol.shop.VcodeOperationType
import com.ixbevo.merge_common.services.OtpType

class SignUpFlowController @JvmOverloads constructor(
    presenter: SignUpPresenter,
    @JvmField val userStore: UserSession
) : FlowController(presenter.view.context),
    OtpView, SignupContract {

    @JvmField
    val presenter: BaseSignUpPresenter<*> = presenter
    private val signUpSmsReceiver = SignUpEventHandler(this)
    /**
     * Read once from the view when the controller is built; later edits in the view do not change
     * it.
     */
    @JvmField
    val phone: String = presenter.view.getPhoneNumberValue()
    private val apiService = ShopeeApplication.getInstance().userComponent.otpApi()
    private val sendOtpInteractor: SendOtpV4SessionInteractor
    private val verifyOtpInteractor: VerifyOtpV4Interactor
    private var verifyCode: String = ""
    @JvmField
    val operationType: Int
    @JvmField
    var deviceInfo: String = BBRequestId().valueAsString()
    private var actionType: Int = VcodeActionType.SEND_SMS_OTP.value
    @JvmField
    var sessionToken: String? = ""
    private var captchaToken: String? = ""
    private val captchaVerifier = CaptchaPopupHelper(OtpType.SIGNUP)
    @JvmField
    var sppRequest: VcodeLoginRequest? = null
    /**
     * Set only by markOtpRequested after the first send in attach(); until then, requestOtp resets
     * the interactor's settingsFetched flag.
     */
    private var otpRequested: Boolean = false
    private var captchaVerified = false
    @JvmField
    var userData: UserData? = null
    private var settingsData: GetSettingsV2EventData? = null

    init {
        val eventBus = ShopeeApplication.getInstance().userComponent.eventBus()
        sendOtpInteractor = SendOtpV4SessionInteractor(eventBus, apiService)
        verifyOtpInteractor = VerifyOtpV4Interactor(eventBus, apiService)
        operationType =
            VcodeOperationType.SHOPEEPAY_REGISTER_WITH_PHONE.value
    }

    override fun onRetry() {
        val sppRequest =
            VcodeLoginRequest(phone, sessionToken ?: "", deviceInfo)
        sppRequest.send()
        this.sppRequest = sppRequest
    }

    override fun setUserModel(model: RelinkPresenter) {
        // Fills the relink interactor with this flow's session token, phone, request id and
        // operation type before executing it.
        model.interactor.apply {
            vcode = sessionToken
            phoneNumber = this@SignUpFlowController.phone
            token = deviceInfo
            type = operationType
            executeAndTrace()
        }
    }

    override fun getInputText(): CharSequence {
        // Falls back to the application context when the flow's activity has been released.
        return OtpChannelLabels.getChannelLabel(this, getActivity() ?: ShopeeApplication.getInstance())
    }

    override fun setInputText(inputText: String?) {
        captchaToken = inputText
    }

    override fun getVerificationCode() = PhoneNumberFormatter.formatPhoneNumber(phone)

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
        // Changing the channel sends a new OTP at once on that channel.
        actionType = selectedChannel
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
        // The flow id is set even when there is no activity to show the captcha popup on.
        FlowReporter.currentFlowId = "signup"
        getActivity()?.let {
            CaptchaPopupHelper.showPopup(captchaVerifier, it)
        }
    }

    override fun requestOtp() {
        if (!otpRequested) {
            sendOtpInteractor.settingsFetched = false
        }
        SendOtpV4SessionInteractor.sendOtp(
            sendOtpInteractor,
            operationType,
            phone,
            actionType, captchaToken
        )
    }

    override fun attachPresenter(presenter: OtpPresenter<*>) {
        verifyCode = presenter.view.verifyCode
        // Shows the loading overlay, which hideProgress or the 15 s timeout takes down.
        showProgress()
        VerifyOtpV4Interactor.verifyOtp(verifyOtpInteractor, verifyCode, operationType, phone)
    }

    override fun reset() {
        super.reset()
        // Pairs with the register call in startFlow(); this runs whenever another flow's attach()
        // supersedes this one.
        signUpSmsReceiver.unregister()
    }

    override fun attach() {
        super.attach()
        // Checked after super.attach(), so the first send happens once this flow is current; later
        // attaches send nothing.
        if (!isOtpRequested()) {
            requestOtp()
            markOtpRequested()
        }
    }

    override fun startFlow() {
        signUpSmsReceiver.register()
    }

    fun isOtpRequested(): Boolean {
        return otpRequested
    }

    fun markOtpRequested() {
        otpRequested = true
    }

    /**
     * Matched by exact class in FlowStateManager.isActivityInFlow, so the concrete classes that
     * are launched must be the ones listed.
     */
    private val flowActivities = arrayOf<Class<out Activity>>(
        SignUpActivity_::class.java,
        VerifyOtpActivity_::class.java,
        ExistedUserActivity_::class.java,
        IvsLoginProxyActivity_::class.java
    )

    override fun getFlowActivities(): Array<Class<out Activity>> {
        return flowActivities
    }

    override fun clearInput() {
        // Clearing the input re-sends the OTP with the current channel and captcha token.
        requestOtp()
    }

    override fun openVerifyOtpPage(activity: Activity?, verificationCode: String?, verifyOtpEvent: GetSettingsV2EventData?) {
        OtpViewHelper.openVerifyOtp(activity, verifyOtpEvent, verificationCode)
    }
}
