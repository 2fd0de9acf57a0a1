/*
 * Holds the state of an OTP-based login screen and drives it through the login gateway.
 * setLoginParams must run first, because loginWithPreCheck and login read the tokens,
 * authorizations and source it stores. loginWithPreCheck either calls pre-login first or goes
 * straight to login, whose success goes through onLoginSuccess and whose failure goes through
 * onLoginFail and a LoginRegisterTask. handleLoginError handles three error codes itself. After
 * login, showPostLoginGuide gathers consent terms and, through PostLoginGuideTask and
 * ActivateFlowTask, ends in handleActivateFlow, which either starts activation or completes login.
 */
package com.renreren.login.v2.ui.activity

import android.app.Activity
import android.app.Application
import android.os.CountDownTimer
import android.text.TextUtils
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import text.LogHelper
import com.renreren.common.manager.ToastManager
import com.renreren.common.thread.ThreadManager2
import com.renreren.login.ui.activity.CustomerServiceClickListener
import com.renreren.login.ui.activity.DismissOnlyListener
import com.renreren.login.v2.consentflow.ConsentState
import com.renreren.login.v2.consentflow.bean.ConsentStatus
import com.renreren.login.v2.model.LoginResult
import com.renreren.support.service.twoFA.TwoFACheckManager
import com.beeasy.toppay.R
import com.google.gson.Gson
import com.dalveren.app.e2ereporting.FlowReporter
import com.dalveren.app.e2ereporting.LoginFlowType
import com.dalveren.core.servicerouter.ServiceRouter
import com.dalveren.dalnezo.common.util.ResourceUtil
import com.dalveren.sz.picuploadsdk.Logger2
import com.ixbevo.activation.SppActivateFlowManager
import com.ixbevo.basesdk.network.GatewayDispatcher
import com.ixbevo.login.common.model.toSheet
import com.ixbevo.login.common.net.AppLoginMethod
import com.ixbevo.login.common.net.LoginAuth
import com.ixbevo.login.common.net.LoginAuthRequest
import com.ixbevo.login.common.net.LoginRequest
import com.ixbevo.login.common.net.LoginStepResponse
import com.ixbevo.login.common.remote.AppLoginCallback
import com.ixbevo.login.common.remote.LoginRemote
import com.ixbevo.login.common.track.trackSignupLogin
import com.ixbevo.loginservice.v2.core.LoginController
import com.ixbevo.merge_common.ccms2.CcmsConfigReader
import com.ixbevo.merge_common.core.login.GuestModeLoginUtil
import com.ixbevo.merge_common.core.login.LoginSessionHolder
import com.ixbevo.merge_common.core.login.LoginStore
import com.ixbevo.merge_common.core.login.bean.ActivateResult2
import com.ixbevo.merge_common.core.login.bean.AppLoginResponse
import com.ixbevo.merge_common.dialog.SppDialog
import com.ixbevo.merge_common.services.CountdownController
import com.ixbevo.merge_common.services.FeatureDowngradeService
import com.ixbevo.merge_common.services.VisibilityListener
import com.ixbevo.merge_common.services.ScreenNavigator
import com.ixbevo.merge_common.services.user.LoginState
import com.ixbevo.network.gateway.api.GatewayCallback
import com.ixbevo.network.gateway.api.GatewayRequest
import com.dalnezo.activate.model.ActivateParams
import com.dalnezo.activate.model.UserTerm
import com.dalnezo.biz.spp.auth.TermOperation
import org.json.JSONObject

open class LoginOTPViewModel(application: Application) : AndroidViewModel(application) {
    @JvmField var userLoginToken: String? = null
    var authToken: String? = null
    var preLoginEnabled: Boolean = false
    @JvmField var authorizations: ArrayList<TermOperation>? = null
    /**
     * Only one cooldown timer exists at a time: startCountdown creates it when null, and onFinish
     * clears it.
     */
    @JvmField var countDownTimer: CountDownTimer? = null
    @JvmField var sourceTag: String? = null

    /**
     * Volatile, so a write on one thread is seen by others; handleLoginError clears it when it
     * shows the account popup.
     */
    @Volatile
    @JvmField var isRequesting: Boolean = false
    /**
     * Set from onTick with millisUntilFinished, so it holds milliseconds rather than seconds.
     */
    var remainingSeconds: Long = 0L

    @JvmField var loginResult = MutableLiveData<Boolean>()
    @JvmField var preLoginResult = MutableLiveData<Boolean>()
    /**
     * Carries a phase code rather than a count: 1 when startCountdown runs, 2 on each tick and 3
     * when the timer finishes.
     */
    @JvmField var countdownSeconds = MutableLiveData<Int>()
    /**
     * Turns false only in the timer's onFinish, and each startCountdown sets it true again.
     */
    @JvmField var isCoolingDown = true
    @JvmField var loadingState = MutableLiveData<Boolean>()
    @JvmField var activateRequired = MutableLiveData<Boolean>()

    @JvmField var loginResponse = MutableLiveData<LoginResult?>()

    /**
     * enabled decides whether loginWithPreCheck calls pre-login before login.
     */
    fun setLoginParams(
        userLoginToken: String?,
        authToken: String?,
        source: String?,
        authorizes: ArrayList<TermOperation>?,
        enabled: Boolean
    ) {
        this.userLoginToken = userLoginToken
        this.authToken = authToken
        this.preLoginEnabled = enabled
        this.authorizations = authorizes
        this.sourceTag = source
    }

    fun loginWithPreCheck(activity: Activity, source: String, loginMethod: AppLoginMethod) {
        // When pre-login is disabled, this goes straight to a login that is not a reclaim.
        if (preLoginEnabled) {
            loadingState.postValue(true)
            // userLoginToken must already be set, or the force-unwrap throws; unlike login, the
            // third LoginAuth field here carries source instead of authToken.
            val request = LoginAuthRequest(
                LoginAuth(
                    userLoginToken!!,
                    loginMethod.method,
                    source
                )
            )
            GatewayDispatcher.getInstance().send(
                LoginRemote.TaggedCallback(
                    "preAppLogin",
                    LinkShopeeCallback(
                        this@LoginOTPViewModel,
                        activity,
                        source,
                        loginMethod
                    )
                ),
                GatewayRequest.Builder<LoginStepResponse>()
                    .url("/user/v2/app/pre-login")
                    .body(request)
                    .responseClass(LoginStepResponse::class.java)
                    .method("POST")
                    .build()
            )
        } else {
            login(activity, loginMethod, false)
        }
    }

    fun login(activity: Activity, loginMethod: AppLoginMethod, isReclaim: Boolean) {
        Logger2.info("LoginOTPViewModel", "login, start ")
        // isEmpty treats both null and "" as missing, so if either token is absent the login fails
        // locally with no network call.
        if (TextUtils.isEmpty(userLoginToken) || TextUtils.isEmpty(authToken)) {
            LogHelper.logError(
                "LoginOTPViewModel",
                "login, userLoginToken or authToken is null or empty"
            )
            // onLoginFail runs first with code -1 and an empty signature, so the error is posted
            // even when a missing FeatureDowngradeService makes the force-unwrap throw; that throw
            // is only logged.
            try {
                onLoginFail(
                    -1,
                    activity,
                    loginMethod,
                    ResourceUtil.getString(R.string.auth_service_emsg_system_errors),
                    ""
                )
                (ServiceRouter.getService<FeatureDowngradeService>(FeatureDowngradeService::class.java)!!).reportException(
                    java.lang.IllegalStateException("userLoginToken or authToken is null or empty")
                )
            } catch (e: Throwable) {
                LogHelper.logErrorWithCause("LoginOTPViewModel", "login, error", e)
            }
        } else {
            // The loading flag raised here is lowered by onLoginFail when the login fails.
            loadingState.postValue(true)

            val loginCallback: GatewayCallback<AppLoginResponse> =
                object : GatewayCallback<AppLoginResponse> {
                    override fun onSuccess(response: AppLoginResponse?) {
                        // The response must be non-null; a uid that is not a number, such as
                        // "abc", leaves uid at 0, while "123" gives 123.
                        val userId = response!!.uid
                        var uid = 0L
                        try {
                            uid = java.lang.Long.parseLong(userId)
                        } catch (_: NumberFormatException) {
                        }
                        onLoginSuccess(this@LoginOTPViewModel, uid, loginMethod, false)
                        // Only reclaim logins started from THVNLinkShopeeActivity build extra
                        // analytics parameters tagged button_action reclaim flow.
                        if (isReclaim) {
                            if (activity is THVNLinkShopeeActivity) {
                                val params = activity.buildAnalyticsParams()
                                params.addProperty("button_action", "reclaim flow")
                                androidx.appcompat.a_2.o(params)
                            }
                        }
                    }

                    override fun onError(errCode: Int, errMsg: String?, extraInfo: String?) {
                        val displayMessage =
                            if (errCode < 0)
                                ResourceUtil.getString(R.string.auth_service_emsg_system_errors)
                            else
                                errMsg
                        onLoginFail(
                            errCode,
                            activity,
                            loginMethod,
                            displayMessage,
                            extraInfo
                        )
                    }
                }

            // Besides the auth data, the request carries the first-login flag, the authorizations
            // (which may be null), LoginSessionHolder.sessionToken (the entry link) and the reclaim flag.
            val loginRequest = LoginRequest(
                LoginAuth(
                    userLoginToken!!,
                    loginMethod.method,
                    authToken!!
                ),
                LoginStore.isAppFirstLogin,
                authorizations,
                LoginSessionHolder.sessionToken,
                isReclaim
            )

            GatewayDispatcher.getInstance().send(
                AppLoginCallback(loginCallback),
                GatewayRequest.Builder<AppLoginResponse>()
                    .url("/user/v2/app/login")
                    .body(loginRequest)
                    .responseClass(AppLoginResponse::class.java)
                    .method("POST")
                    .build()
            )
        }
    }

    companion object {
        /**
         * Static, so it works with any view model passed in. It force-unwraps CountdownController,
         * sets it from the uid before starting it, notifies VisibilityListener only when one is
         * registered, and clears the first-login flag so later LoginRequests send false.
         */
        @JvmStatic
        fun onLoginSuccess(
            viewModel: LoginOTPViewModel,
            uid: Long?,
            loginMethod: AppLoginMethod?,
            showGuide: Boolean
        ) {
            val d = ServiceRouter.getService<CountdownController>(CountdownController::class.java)!!
            d.setRemainingTime(uid!!)
            d.start()
            val visibilityListener = ServiceRouter.getService<VisibilityListener>(VisibilityListener::class.java)
            visibilityListener?.onShow()
            LoginStore.isAppFirstLogin = false
            // The rest of success handling runs as StateUpdateRunnable, here with an offset of 0.
            ThreadManager2.getInstance().post(
                StateUpdateRunnable(
                    showGuide, 0, viewModel
                )
            )
            // A null loginMethod, or a method with no sheet, is tracked with an empty name.
            val loginMethodItem = loginMethod?.toSheet()
            trackSignupLogin(
                if (loginMethodItem == null) {
                    ""
                } else {
                    loginMethodItem.getName()
                }
            )
        }
    }

    /**
     * signature receives extraInfo from login's onError, and "" on the local failure path.
     */
    fun onLoginFail(
        code: Int,
        activity: Activity,
        loginMethod: AppLoginMethod,
        error: String?,
        signature: String?
    ) {
        Logger2.info(
            "LoginOTPViewModel",
            "doLoginFail failed. code = $code error = $error"
        )
        // postValue works from any thread, so this can be called from gateway callbacks; the rest
        // of the failure handling happens in the posted LoginRegisterTask.
        loadingState.postValue(false)
        ThreadManager2.getInstance().post(
            LoginRegisterTask(
                this,
                activity,
                code,
                signature,
                loginMethod,
                error
            )
        )
    }

    fun showPostLoginGuide(activity: Activity) {
        // Builds one UserTerm per consent group in ConsentState, in the order of the map's values;
        // a null map gives an empty list.
        val consentState = ConsentState.Holder.INSTANCE
        val authorizations: List<ConsentStatus> =
            if (consentState.groupStatuses == null) ArrayList() else ArrayList(
                consentState.groupStatuses!!.values
            )
        val userTerms: ArrayList<UserTerm> = ArrayList<UserTerm>()
        for (consent in authorizations) {
            userTerms.add(
                UserTerm(
                    consent.getGroupId(),
                    consent.status,
                    consent.getVersion()
                )
            )
        }
        Logger2.debug("LoginOTPViewModel", "[showPostLoginGuideIfNeed]")
        // activity must be a BaseLoginActivity, or the cast throws before anything is posted; the
        // activation query then runs on the business handler.
        ThreadManager2.getBusinessHandler().post(
            PostLoginGuideTask(
                this,
                activity as BaseLoginActivity,
                userTerms
            )
        )
    }

    fun startCountdown() {
        // setValue must be called on the main thread. Every call resets the phase to 1 and sets
        // the cooldown flag, even while a timer is running, but only a call made with no timer
        // creates a new one.
        countdownSeconds.setValue(1)
        isCoolingDown = true
        if (countDownTimer == null) {
            // The configured interval is multiplied by 1000, so a value of 30 gives a 30000 ms
            // timer that ticks every 1000 ms.
            countDownTimer = object : CountDownTimer(
                CcmsConfigReader.getLong(
                    30L,
                    "otp_cooldown_interval"
                ) * 1000L, 1000L
            ) {
                override fun onTick(millisUntilFinished: Long) {
                    remainingSeconds = millisUntilFinished
                    countdownSeconds.setValue(2)
                }

                override fun onFinish() {
                    // Clearing the field lets the next startCountdown create a fresh timer.
                    countDownTimer = null
                    isCoolingDown = false
                    countdownSeconds.setValue(3)
                }
            }
            countDownTimer?.start()
        }
    }

    /**
     * Returns true when the code was handled here and false when the caller should go on handling
     * it.
     */
    fun handleLoginError(
        activity: Activity,
        code: Int,
        error: String?,
        signature: String?,
        authorization: ArrayList<TermOperation>?,
        loginMethod: AppLoginMethod
    ): Boolean {
        // Code 100088 ends the loading and request state, then shows a cancelable popup with a
        // customer-service button and an OK button that only dismisses.
        if (code == 100088) {
            loadingState.postValue(false)
            isRequesting = false
            val builder = SppDialog.Builder(activity)
            builder.layoutType = 0
            builder.cancelable = true
            builder.title =
                activity.getString(R.string.spp_login_authorize_with_sp_account_popup_title_could_not_create_new_account)
            builder.content =
                activity.getString(R.string.spp_login_authorize_with_sp_account_popup_content_could_not_create_new_account)
            builder.setPositiveButton(
                R.string.spp_login_authorize_with_sp_account_popup_button_contact_cs,
                CustomerServiceClickListener(activity)
            )
            builder.setNegativeButton(
                R.string.spp_login_authorize_with_sp_account_popup_button_ok,
                DismissOnlyListener()
            )
            builder.show()
            return true
        }
        if (code == 100068) {
            // The error text must be JSON holding a flow_2fa_down object with extension and
            // req_no. A parse failure is logged, and the code is left to the caller.
            try {
                val data = JSONObject(error).getJSONObject("flow_2fa_down")
                val redirectUrl = data.getString("extension")
                val requestId = data.getString("req_no")
                // signature must be non-null; a null throws NullPointerException, which the catch
                // below turns into a false return just like a JSON error.
                TwoFACheckManager.openTwoFAPage(
                    activity,
                    redirectUrl,
                    TwoFaLoginCallback(
                        this@LoginOTPViewModel,
                        activity,
                        signature!!,
                        loginMethod,
                        requestId,
                        authorization
                    ),
                    "/n/SPP_LOGIN_LOADING_PAGE"
                )
                Logger2.debug("LoginOTPViewModel", "open2FARNPage")
            } catch (e: Exception) {
                LogHelper.logErrorWithCause("LoginOTPViewModel", "handleLoginError, open 2FA page failed", e)
                return false
            }
            return true
        }
        // Code 100089 posts a DispatchRunnable with this view model and activity, and counts as
        // handled.
        if (code == 100089 && code == 100089) {
            ThreadManager2.getInstance()
                .post(DispatchRunnable(0, this@LoginOTPViewModel, activity))
            return true
        }

        // Any other code is left to the caller.
        return false
    }

    fun handleActivateFlow(
        activity: Activity,
        userTerms: List<UserTerm>,
        result: ActivateResult2?
    ) {
        // A null result, such as an empty activation query, changes nothing and leaves the screen
        // as it is.
        if (result == null) {
            return
        }
        if (result.success) {
            Logger2.debug("LoginOTPViewModel", " 需要激活，执行激活流程")
            // ignoreStep is true when needIgnoreStep returns false, and only in that case is the
            // spp_activation flow report started.
            val ignoreStep: Boolean =
                !SppActivateFlowManager.ActivateFlowHelper.needIgnoreStep(result.processList)
            if (ignoreStep) {
                FlowReporter.startFlow("spp_activation", null)
            }
            SppActivateFlowManager.getInstance().setNeedActivate(true)
            val termsStore = SppActivateFlowManager.store
            // The terms are stored as JSON under ACTIVE_USER_TERMS and applied before the
            // activation flow starts.
            termsStore.putString("ACTIVE_USER_TERMS", Gson().toJson(userTerms))
            termsStore.apply()
            // The source label follows FlowReporter.flowType, and any type not listed falls back
            // to sms_login.
            val loginSource =
                when {
                    FlowReporter.flowType == LoginFlowType.LOGIN_WITH_SHOPEE -> "shopee_login"
                    FlowReporter.flowType == LoginFlowType.LOGIN_WITH_LOGIN_SMS -> "sms_login"
                    FlowReporter.flowType == LoginFlowType.LOGIN_WITH_SIGNUP -> "signup"
                    FlowReporter.flowType == LoginFlowType.ACTIVATION_STATUS_CHECKING -> "status_check"
                    else -> "sms_login"
                }
            val flowManager = SppActivateFlowManager.getInstance()
            val processList = result.processList
            // The pending extra is consumed once and cleared
            val extraHolder = SppActivateFlowManager.getInstance()
            val pendingExtra = extraHolder.detail
            extraHolder.detail = null
            // ActivateCallback receives ignoreStep and the source label along with this view model
            // and the activity.
            flowManager.startActivateFlow(
                activity,
                processList,
                ActivateParams(
                    userTerms,
                    pendingExtra,
                    null,
                    null
                ),
                ActivateCallback(this@LoginOTPViewModel, activity, ignoreStep, loginSource)
            )
            return
        }
        val info = result.errorInfo
        // An unsuccessful result with errorInfo shows its message as a toast and passes its code,
        // its message and sourceTag on, without changing the login state.
        if (info != null) {
            ToastManager.getInstance().showToast(info.errMsg)
            androidx.appcompat.a_2.r(info.code, info.errMsg, sourceTag)
        } else {
            Logger2.debug("LoginOTPViewModel", "handleActivateFlow 无需激活，直接跳首页")
            SppActivateFlowManager.getInstance().setNeedActivate(false)
            val instance = LoginController.getInstance()
            instance.storage.store.putBoolean("is_active_key", true)
            instance.updateStatus(LoginState.LOGIN, null)
            if (GuestModeLoginUtil.isGuestModeSupported()) {
                GuestModeLoginUtil.navigateAppRLAfterLogin(activity)
            } else {
                ServiceRouter.getService(ScreenNavigator::class.java)!!
                    .finishScreen(activity)
            }
        }
    }
}
