/*
 * Runs the login step that follows a successful login check and routes its outcome back to a
 * LoginCallbackAdapter. handleLoginCheck picks a path from the check result's cachedSheet. OTP and
 * LoginMethod.Shopee results are only handed to the view. Fingerprint, face and PIN results go to
 * AuthService with a LoginAuthCallback, which later reports success or failure. The companion
 * object holds the error codes that trigger the unavailable-method popup, the flow tracking for
 * each method, and the popup builder. The view model is fetched lazily from the activity's
 * ViewModelProvider on first use.
 */
package com.ixbevo.login.common.ui

import androidx.fragment.app.FragmentActivity
import com.dalveren.app.e2ereporting.FlowReporter
import com.dalveren.app.e2ereporting.LoginFlowType
import com.dalveren.app.e2ereporting.VerifyMethod
import com.dalveren.core.servicerouter.ServiceRouter
import com.dalveren.dalnezo.token.auth.interv.AuthService
import com.dalveren.dalnezo.token.auth.interv.bean.SppAuthVerifyRequest
import com.ixbevo.login.common.model.LoginCheckResult
import com.ixbevo.login.common.net.AppLoginMethod
import com.ixbevo.login.common.remote.BioAuthCallback
import com.ixbevo.login.common.remote.PinAuthCallback
import com.ixbevo.login.common.ui.bottom.LoginMethod

/**
 * 简介: 登录的处理
 * 包含：
 * * 回调login检查的结果
 * * 根据检查结果进行登录
 */
class BioPinLoginController(val activity: FragmentActivity, val view: LoginCallbackAdapter) {

    companion object {
        /**
         * Error codes that make LoginAuthCallback show the PIN variant of the unavailable popup
         * instead of failing; for example 102010 leads to a popup with PinLoginMethod and
         * errorCode "102010".
         */
        val retryErrorCodes: List<Int> = listOf(102003, 102010, 102046)
        /**
         * Error code that makes LoginAuthCallback show the bio variant of the same popup.
         */
        val notAvailableErrorCodes: List<Int> = listOf(90006)

        fun trackLoginMethod(it: LoginCheckResult.LoginCheckSuccess) {
            // The when is used as an expression, so it must be exhaustive; LoginMethod.Shopee and
            // a null cachedSheet return early and leave FlowReporter untouched, while Fingerprint
            // and Face2 share the bio event name and flow type.
            val (eventParam, reason, flowType) = when (it.cachedSheet) {
                is LoginMethod.Otp -> Triple("sms_login", VerifyMethod.OTP, LoginFlowType.LOGIN_WITH_LOGIN_SMS)
                is LoginMethod.Pin -> Triple("pin_login", VerifyMethod.PIN, LoginFlowType.LOGIN_WITH_LOGIN_PIN)
                is LoginMethod.Fingerprint -> Triple("bio_login", VerifyMethod.BIO, LoginFlowType.LOGIN_WITH_LOGIN_BIO)
                is LoginMethod.Face2 -> Triple("bio_login", VerifyMethod.BIO, LoginFlowType.LOGIN_WITH_LOGIN_BIO)
                is LoginMethod.Shopee -> return
                null -> return
            }
            // The category and flow type are set before the event and flow start below; the flow
            // name started here is the one LoginAuthCallback later closes with SUCCESS or FAIL.
            FlowReporter.currentCategory = reason
            FlowReporter.flowType = flowType
            FlowReporter.reportFlowEvent(
                "login",
                eventParam,
                null
            )
            FlowReporter.startFlow(
                "pin_bio_login_unified",
                reason.value
            )
        }

        /**
         * Returns what safeShow returns, and LoginAuthCallback treats true as handled and then
         * skips onLoginFailed; the DialogActionCallback retries login through the controller's
         * view model when the popup is dismissed.
         */
        fun showBioPinNotAvailableDialog(bioPinController: BioPinLoginController, loginCheckSuccess: LoginCheckResult.LoginCheckSuccess, type: LoginMethodUnavailablePopup.LoginMethodType, errorCode: String): Boolean {
            val popup = LoginMethodUnavailablePopup(loginCheckSuccess = loginCheckSuccess, type = type, activity = bioPinController.activity, callback = DialogActionCallback(bioPinController), errorCode = errorCode, null)
            return popup.safeShow()
        }
    }

    /**
     * Created on first access and scoped to the activity, so callers sharing that activity get the
     * same LoginCommonViewModel instance.
     */
    val viewModel by lazy(LoginViewModelProvider(this))

    /**
     * 核心回调，在check login一切成功之后，执行到login
     *
     * * 此时需要凭借得到的 loginCheckData 进行登录，并监听登录中间状态，并回调到外部
     */
    fun handleLoginCheck(loginCheckData: LoginCheckResult.LoginCheckSuccess) {
        // view is a LoginCallbackAdapter whose onLoginStart, onPinRequired and onBioRequired are
        // final and empty, so here only onCheckSuccess and the AuthService calls have an effect
        // and the LoginMethod.Shopee branch does nothing further.
        when (loginCheckData.cachedSheet) {
            is LoginMethod.Otp -> {
                // 需要otp登录
                view.onLoginStart(loginCheckData)
                view.onCheckSuccess(loginCheckData)
            }

            is LoginMethod.Shopee -> {
                // shopee公共登录
                view.onBioRequired(loginCheckData)

            }
            else -> {
                // 生物识别或者pin
                view.onPinRequired(loginCheckData)
                val loginUi = activity
                val callback = LoginAuthCallback(this, loginCheckData)
                val curLoginData = loginCheckData.data
                val curMethod = loginCheckData.cachedSheet
                // businessData is read null-safely because cachedSheet may be null; the request is
                // built once and shared by the bio and PIN calls.
                val verifyRequest = SppAuthVerifyRequest(businessMap = curMethod?.businessData, payLoginToken = curLoginData.userLoginToken)
                // The else branch is reached only for a null cachedSheet, since the exhaustive
                // when in trackLoginMethod shows the five subtypes plus null cover all cases; it
                // reports -1, which is in neither error-code list, so it ends in onLoginFailed.
                when (curMethod) {
                    is LoginMethod.Fingerprint, is LoginMethod.Face2 -> {
                        // If no AuthService is registered the safe call skips verification and no
                        // result reaches the callback.
                        val service = ServiceRouter.instance.getService(AuthService::class.java)
                        service?.verifyBio(loginUi, verifyRequest, BioAuthCallback(callback))
                    }
                    is LoginMethod.Pin -> {
                        val service = ServiceRouter.instance.getService(AuthService::class.java)
                        service?.verifyPin(loginUi, verifyRequest, PinAuthCallback(callback))
                    }
                    else -> callback.onLoginResult(-1, "loginByBioOrPin failed! loginCheckData.curMethod is null.", AppLoginMethod.APP_LOGIN_METHOD_UNKNOWN)
                }
            }
        }
    }

    /**
     * Outcome events of the login flow; in the code shown, the controller, LoginAuthCallback and
     * LoginErrorForwarder are the callers.
     */
    interface LoginCallback {

        /**
         * 登录开始，此时可以显示全屏loading
         */
        fun onLoginStart(checkSuccess: LoginCheckResult.LoginCheckSuccess)

        fun onPinRequired(checkSuccess: LoginCheckResult.LoginCheckSuccess)

        fun onBioRequired(checkSuccess: LoginCheckResult.LoginCheckSuccess)
        fun onDismiss()

        /**
         * 登录成功
         *
         * @param authCode 授权码
         * @param method 登录方式
         */
        fun onLoginSuccess(authCode: String, method: AppLoginMethod, checkSuccess: LoginCheckResult.LoginCheckSuccess)

        /**
         * 登录失败
         *
         * @param errorCode 错误码
         * @param errorMsg 错误描述
         */
        fun onLoginFailed(errorCode: Int?, errorMsg: String?)

        /**
         * 发生了无法重试的错误，理论上针对该业务是无解的，比如（本业务账号被封禁）
         *
         * @param errorCode 错误码
         * @param errorMsg 错误描述
         * @param errorData 错误数据
         */
        fun onError(errorCode: Int, errorMsg: String?, errorData: String?)

        /**
         * 检查成功，需要对当前的用户进行切换时回调
         *
         * @param checkSuccess 检查信息
         */
        fun onCheckSuccess(checkSuccess: LoginCheckResult.LoginCheckSuccess)
    }

    /**
     * 内部不需要的感兴趣回调进行屏蔽重写方法处理
     */
    abstract class LoginCallbackAdapter : LoginCallback {
        /**
         * These three hooks are final no-ops, so subclasses cannot react to them.
         */
        final override fun onLoginStart(checkSuccess: LoginCheckResult.LoginCheckSuccess) {
        }

        final override fun onPinRequired(checkSuccess: LoginCheckResult.LoginCheckSuccess) {
        }

        final override fun onBioRequired(checkSuccess: LoginCheckResult.LoginCheckSuccess) {
        }

        /**
         * Open default that ignores errors; LoginErrorForwarder delivers check errors here, so a
         * subclass must override it to see them.
         */
        override fun onError(errorCode: Int, errorMsg: String?, errorData: String?) {
        }
    }
}
