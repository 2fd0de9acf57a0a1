/*
 * Drives OTP login: login() either runs a pre-login through PreLoginCallback or calls
 * OtpSender.login directly, and results go to the companion's handleLoginSuccess or
 * handleLoginFailure. Failures first pass through handleLoginError, which takes over three special
 * codes (a dialog, a 2FA page, a main-thread task) and otherwise leaves them to a posted
 * TaskRunnable. After login, showPostLoginGuide gathers consent terms, queries activation
 * processes on a business thread and hands the result back to handleActivateFlow on the main
 * thread. State is published through MutableLiveData fields for the activity to observe, and
 * isLoginInProgress stops a second login() while one is pending.
 */
package com.renreren.login.ui.activity

import android.app.Activity
import android.app.Application
import android.os.CountDownTimer
import android.os.Looper
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.renreren.common.manager.ToastManager
import com.renreren.common.thread.MainThreadPoster
import com.renreren.common.thread.ThreadManager2
import com.renreren.login.consentflow.ConsentFlowManager
import com.renreren.login.core.OtpSender
import com.renreren.login.model.CodeMessage
import com.renreren.support.service.twoFA.TwoFACheckManager
import com.beeasy.toppay.R
import com.google.gson.Gson
import com.dalveren.app.e2ereporting.FlowReporter
import com.dalveren.app.e2ereporting.LoginFlowType
import com.dalveren.core.servicerouter.ServiceRouter
import com.dalveren.monitor.trace.Tracer
import com.dalveren.dalnezo.common.util.ResourceUtil
import com.dalveren.sz.picuploadsdk.Logger2
import com.ixbevo.activation.SppActivateFlowManager
import com.ixbevo.loginservice.core.LoginController
import com.ixbevo.merge_common.ccms2.CcmsConfigReader
import com.ixbevo.merge_common.core.login.GuestModeLoginUtil
import com.ixbevo.merge_common.core.login.LoginStore
import com.ixbevo.merge_common.core.login.bean.ActivateResult2
import com.ixbevo.merge_common.dialog.SppDialog
import com.ixbevo.merge_common.services.CountdownController
import com.ixbevo.merge_common.services.EventTracker
import com.ixbevo.merge_common.services.ScreenNavigator
import com.ixbevo.merge_common.services.VisibilityListener
import com.ixbevo.merge_common.services.user.LoginState
import com.ixbevo.merge_common.services.user.Timestamp
import com.ixbevo.network.gateway.api.GatewayCallback
import com.dalnezo.activate.model.ActivateParams
import com.dalnezo.activate.model.UserTerm
import com.dalnezo.biz.spp.auth.TermOperation
import org.json.JSONObject

open class LoginOTPViewModel(application: Application) : AndroidViewModel(application) {
    @JvmField val toastLiveData = MutableLiveData<Boolean>()
    
    @JvmField val resendStateLiveData = MutableLiveData<Int>()
    
    @JvmField val loadingLiveData = MutableLiveData<Boolean>()

    /**
     * The OTP request's state: the data of the last OTP sent and the loading flag (loadingLiveData);
     * update() publishes the data to otpLiveData.
     */
    val state = OtpState(loadingLiveData)

    class OtpState(val loading: MutableLiveData<Boolean>) {
        var otpData: String? = null
        val otpLiveData = MutableLiveData<String?>()

        // postValue lets update run from any thread; several updates before the main thread runs
        // collapse into the last value.
        fun update() {
            otpLiveData.postValue(otpData)
        }
    }
    
    @JvmField val navigationLiveData = MutableLiveData<Boolean>()
    
    @JvmField val userInfoLiveData = MutableLiveData<CodeMessage?>()

    /**
     * Read in the shown code only as the last argument of the activation error report in
     * handleActivateFlow.
     */
    @JvmField var token: String? = null
    @JvmField
    var phoneNumber: String? = null
    val loginManager = OtpSender()

    @JvmField var otpCountDownTimer: CountDownTimer? = null
    /**
     * Milliseconds left in the current cooldown, updated on each tick; onFinish does not reset it,
     * so it keeps the last tick's value.
     */
    var otpCooldownRemaining: Long = 0
    @JvmField var canResendOtp = true
    /**
     * Guards login(): set on entry and cleared by the 100088 dialog path, a failed 2FA parse and
     * pre-login steps 1 and 3, so calls made before one of these runs are ignored.
     */
    @Volatile
    var isLoginInProgress = false

    /**
     * 设置信息
     */
    fun setPhoneNumber(phoneNumber: String?) {
        this.phoneNumber = phoneNumber
    }

    /**
     * 启动OTP冷却计时器
     */
    fun startOtpCooldown() {
        // 状态值：1 开始冷却，2 计时中，3 计时结束
        resendStateLiveData.value = 1
        canResendOtp = true
        // A running timer is not restarted: a second call while counting only resets the state to
        // 1 and the flag, and onFinish nulls the field so the next call builds a new timer.
        if (otpCountDownTimer == null) {
            // The configured interval is in seconds and is turned into milliseconds, e.g. 30 gives
            // 30000 ms with a tick every 1000 ms. CountDownTimer delivers callbacks on the
            // creating thread's Looper and they use setValue, so this method must be called on the
            // main thread.
            otpCountDownTimer = object : CountDownTimer(CcmsConfigReader.getLong(30L, "otp_cooldown_interval") * 1000, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    otpCooldownRemaining = millisUntilFinished
                    resendStateLiveData.value = 2
                }

                override fun onFinish() {
                    otpCountDownTimer = null
                    canResendOtp = false
                    resendStateLiveData.value = 3
                }
            }
            otpCountDownTimer?.start()
        }
    }

    override fun onCleared() {
        // Cancelled so no tick or finish callback writes to the LiveData after the ViewModel is
        // cleared.
        otpCountDownTimer?.cancel()
        otpCountDownTimer = null
        super.onCleared()
    }

    /**
     * 登陆操作
     */
    fun login(activity: Activity, otp: String?, twoFaSessionToken: ArrayList<TermOperation>, isPreloginOtp: Boolean) {
        // Re-entry guard; the flag stays true until a path that clears it runs.
        if (isLoginInProgress) {
            return
        }
        isLoginInProgress = true
        if (isPreloginOtp) {
            // 预登录流程
            loginManager.preLogin(phoneNumber!!, otp!!, PreLoginCallback(activity, this, otp, twoFaSessionToken))
            return
        }
        ServiceRouter.instance.getService(EventTracker::class.java)!!.trackSession(null, "input", "login_otp", "login")
        // postValue keeps this valid when login() is called off the main thread.
        loadingLiveData.postValue(true)
        Logger2.info("LoginOTPViewModel", "start login")
        loginManager.login(phoneNumber, otp, twoFaSessionToken, LoginStore.isAppFirstLogin, object : GatewayCallback<Any?> {
            override fun onSuccess(data: Any?) {
                // Success data must be a Timestamp or the cast throws; its server time resets the
                // countdown in handleLoginSuccess.
                val timestamp = data as Timestamp
                handleLoginSuccess(this@LoginOTPViewModel, timestamp.timestamp)
            }

            override fun onError(code: Int, msg: String?, data: String?) {
                // Negative codes show the localized system-error string instead of the server
                // message, e.g. -1 gives auth_service_emsg_system_errors, while 0 or above keeps
                // msg.
                val error = if (code < 0) {
                    ResourceUtil.getString(R.string.auth_service_emsg_system_errors)
                } else {
                    msg
                }
                handleLoginFailure(this@LoginOTPViewModel, activity, phoneNumber, code, error, data, twoFaSessionToken)
            }
        })
    }

    /**
     * Returns true when the code was handled here and the caller must stop; false sends
     * handleLoginFailure on to its generic TaskRunnable path.
     */
    fun handleLoginError(activity: Activity, code: Int, data: String?, phoneNumber: String?, twoFaSessionToken: ArrayList<TermOperation>?): Boolean {
        // 100088 clears the loading and in-progress flags and shows a dialog with a
        // customer-service button and an OK button that only dismisses. It uses setValue, so this
        // branch must run on the main thread.
        if (code == 100088) {
            loadingLiveData.value = false
            this.isLoginInProgress = false
            val dialogBuilder = SppDialog.Builder(activity)
            dialogBuilder.layoutType = 0
            dialogBuilder.cancelable = true
            dialogBuilder.title = activity.getString(R.string.spp_login_authorize_with_sp_account_popup_title_could_not_create_new_account)
            dialogBuilder.content = activity.getString(R.string.spp_login_authorize_with_sp_account_popup_content_could_not_create_new_account)
            dialogBuilder.setPositiveButton(R.string.spp_login_authorize_with_sp_account_popup_button_contact_cs,
                            CustomerServiceClickListener(activity)
                    )
            dialogBuilder.setNegativeButton(
                            R.string.spp_login_authorize_with_sp_account_popup_button_ok,
                            DismissOnlyListener()
                    )

            dialogBuilder.show()
            return true
        } else if (code == 100068) {
            // 2FA验证
            try {
                // Expects data to be JSON holding flow_2fa_down with extension and req_no. If
                // parsing throws, the flags are cleared and the code goes to the generic path.
                val json = JSONObject(data).getJSONObject("flow_2fa_down")
                val ext = json.getString("extension")
                val reqNo = json.getString("req_no")
                // TwoFaLoginRunnable is built with the view model, phone number, reqNo and terms
                // and handed to the 2FA page; on this path the loading flag and isLoginInProgress
                // are left as they are.
                TwoFACheckManager.openTwoFAPage(
                        activity as Activity,
                        ext,
                        TwoFaLoginRunnable(this@LoginOTPViewModel, activity, phoneNumber, reqNo, twoFaSessionToken),
                        null
                )
                Logger2.debug("LoginOTPViewModel", "open2FARNPage")
            } catch (e: Exception) {
                loadingLiveData.postValue(false)
                this.isLoginInProgress = false
                return false
            }
            return true
        } else if (code == 100089) {
            // 100089 is passed to MainThreadPoster and always reported as handled.
            MainThreadPoster.getInstance().runOrPost(androidx.camera.camera2.internal.c0(2, this, activity))
            return true
        }
        return false
    }

    /**
     * 收集用户条款，并在后台线程查询激活流程
     */
    fun showPostLoginGuide(activity: Activity) {
        // Each consent term is copied into a UserTerm of groupId, status and version; an empty
        // list still goes on to the activation query.
        val terms = ArrayList<UserTerm>()
        ConsentFlowManager.getInstance().getUserTerms().forEach {
            it.run {
                terms.add(UserTerm(this.groupId, this.status, this.version))
            }
        }
        Logger2.debug("LoginOTPViewModel", "[showPostLoginGuideIfNeed]")
        // The cast needs a BaseLoginActivity or it throws ClassCastException; the activation query
        // runs on the business handler, not on the caller's thread.
        ThreadManager2.getBusinessHandler().post(PostLoginGuideTask(this, activity as BaseLoginActivity, terms))
    }

    companion object {
        /**
         * 处理登录成功
         */
        @JvmStatic
        fun handleLoginSuccess(mViewModel: LoginOTPViewModel, resultServerTime: Long) {
            //倒计时重置
            ServiceRouter.instance.getService(CountdownController::class.java)!!.run {
                setRemainingTime(resultServerTime)
                resume()
            }
            ServiceRouter.instance.getService(VisibilityListener::class.java)?.onShow()
            //修改登录信息
            LoginStore.isAppFirstLogin = false
            MainThreadPoster.getInstance().runOrPost(androidx.appcompat.widget.b1(mViewModel, 3))
        }

        /**
         * 处理登录失败
         */
        @JvmStatic
        fun handleLoginFailure(mViewModel: LoginOTPViewModel, activity: Activity, phoneNumber: String?, errorNo: Int, errorMsg: String?, data: String?, twoFaSessionToken: ArrayList<TermOperation>) {
            Logger2.info("LoginOTPViewModel", "doLoginFail failed. code = $errorNo error = $errorMsg")
            // A true return means a special code already took over, so no TaskRunnable is posted.
            if (mViewModel.handleLoginError(activity, errorNo, data, phoneNumber, twoFaSessionToken)) {
                return
            }
            MainThreadPoster.getInstance().runOrPost(TaskRunnable(mViewModel, errorNo, errorMsg, 0))
        }
    }

    fun handleActivateFlow(activity: Activity, twoFaSessionToken: List<UserTerm>, activateResult: ActivateResult2?) {
        // A null query result ends here with no navigation and no message.
        if (activateResult == null) {
            return
        }
        if (activateResult.success) {
            Logger2.debug("LoginOTPViewModel", " 需要激活，执行激活流程")
            // isIgnoreStep is the negation of needIgnoreStep on the process list, and only when it
            // is true is the spp_activation flow reported as started.
            val isIgnoreStep: Boolean = !SppActivateFlowManager.ActivateFlowHelper.needIgnoreStep(activateResult.processList)
            if (isIgnoreStep) {
                FlowReporter.startFlow("spp_activation", null)
            }
            SppActivateFlowManager.getInstance().setNeedActivate(true)

            // The terms list, named twoFaSessionToken in this method, is stored as JSON under
            // ACTIVE_USER_TERMS and applied before the activation flow starts.
            SppActivateFlowManager.store.putString("ACTIVE_USER_TERMS", Gson().toJson(twoFaSessionToken))
            SppActivateFlowManager.store.apply()
            // Flow types are compared by identity; any other type, or none, keeps sms_login.
            var source = "sms_login"
            if (FlowReporter.flowType === LoginFlowType.LOGIN_WITH_SHOPEE) {
                source = "shopee_login"
            } else if (FlowReporter.flowType === LoginFlowType.LOGIN_WITH_LOGIN_SMS) {
                source = "sms_login"
            } else if (FlowReporter.flowType === LoginFlowType.LOGIN_WITH_SIGNUP) {
                source = "signup"
            } else if (FlowReporter.flowType === LoginFlowType.ACTIVATION_STATUS_CHECKING) {
                source = "status_check"
            }
            // detail is read and then cleared, so it goes to this activation only once.
            val extraInfo = SppActivateFlowManager.getInstance().detail
            SppActivateFlowManager.getInstance().detail = null
            SppActivateFlowManager.getInstance().startActivateFlow(activity, activateResult.processList, ActivateParams(twoFaSessionToken, extraInfo, null, null), ActivateResultHandler(this, activity, isIgnoreStep, source))
        } else {
            // A failed result with errorInfo shows its message as a toast, reports code, message
            // and token, and leaves the screen open.
            if (activateResult.errorInfo != null) {
                ToastManager.getInstance().showToast(activateResult.errorInfo!!.errMsg)
                androidx.biometric.g0.m(activateResult.errorInfo!!.code, activateResult.errorInfo!!.errMsg, token)
                return
            } else {
                Logger2.debug("LoginOTPViewModel", "handleActivateFlow 无需激活，直接跳首页")
                // No activation needed: mark the user active, set the LOGIN state, then leave
                // through guest-mode navigation when supported or by finishing the screen.
                SppActivateFlowManager.getInstance().setNeedActivate(false)
                LoginController.Companion.getInstance().storage.store.putBoolean("is_active_key", true)
                LoginController.Companion.getInstance().setLoginStatus(LoginState.LOGIN, null)
                if (GuestModeLoginUtil.isGuestModeSupported()) {
                    GuestModeLoginUtil.navigateAppRLAfterLogin(activity)
                } else {
                    ServiceRouter.instance.getService(ScreenNavigator::class.java)!!.finishScreen(activity)
                }
            }
        }
    }

    /**
     * Posted to the business handler: queries activation processes there, then posts
     * ActivateFlowTask to the main thread to pass the result and the collected terms to
     * handleActivateFlow.
     */
    private class PostLoginGuideTask(
            private val mViewModel: LoginOTPViewModel,
            private val activity: BaseLoginActivity,
            terms: ArrayList<UserTerm>,
    ) : Runnable {
        private var terms = terms
        override fun run() {
            // Tracer begin and end share this one check so they always pair up; off the main
            // thread neither runs.
            val onMainThread = Looper.getMainLooper() == Looper.myLooper()
            if (onMainThread) {
                Tracer.begin("run", "com/renreren/login/ui/activity/LoginOTPViewModel\$11", "runnable")
            }
            val result = SppActivateFlowManager.getInstance().queryActivateProcesses()
            MainThreadPoster.getInstance().post(ActivateFlowTask(result))
            if (onMainThread) {
                Tracer.end("run", "com/renreren/login/ui/activity/LoginOTPViewModel\$11", "runnable")
            }
        }

        /**
         * Declared inner so it can read the outer task's view model, activity and terms.
         */
        inner class ActivateFlowTask(activateResult: ActivateResult2?) : Runnable {
            private var activateResult: ActivateResult2? = activateResult
            override fun run() {
                val onMainThread = Looper.getMainLooper() == Looper.myLooper()
                if (onMainThread) {
                    Tracer.begin("run", "com/renreren/login/ui/activity/LoginOTPViewModel\$11\$1", "runnable")
                }
                mViewModel.handleActivateFlow(activity, terms, activateResult)
                if (onMainThread) {
                    Tracer.end("run", "com/renreren/login/ui/activity/LoginOTPViewModel\$11\$1", "runnable")
                }
            }
        }
    }
}
