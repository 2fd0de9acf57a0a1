/*
 * Decides where the app goes at launch: the home flow, a deep link, or the login page. setupViews
 * first takes a deep-link URI from the launch intent when it carries a positive offline_msg_id,
 * passes the intent to LoginIntegrationApi, then branches on whether a token exists. With a token
 * and the FeatureFlags pin check on, it navigates at once. With a token and the check off, it
 * registers as a login status listener and waits for onLogin or onStatusChanged. onDestroy
 * unregisters that listener.
 */
package com.renreren.login.integration.splash

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.renreren.login.integration.api.LoginIntegrationApi
import com.renreren.support.ui.BaseSupportActivity
import com.beeasy.toppay.R
import com.dalveren.core.servicerouter.ServiceRouter
import com.dalveren.sz.picuploadsdk.Logger2
import com.ixbevo.merge_common.core.login.GuestModeLoginUtil
import com.ixbevo.merge_common.services.AuthFlowController
import com.ixbevo.merge_common.services.FeatureFlags
import com.ixbevo.merge_common.services.user.LoginStatusListener2
import com.ixbevo.merge_common.services.user.LogoutReason
import com.ixbevo.merge_common.services.user.UserAuthServices
import text.LogHelper

class SplashActivity : BaseSupportActivity(), LoginStatusListener2 {
    @JvmField var navigated = false
    /**
     * Stays empty unless the launch intent had a positive offline_msg_id and a data URI; when
     * non-empty, navigateToHome opens it instead of calling launchLogin.
     */
    var deepLinkUrl = ""

    override fun onLogin() {
        navigateToHome()
        finishIfNeeded()
        // Here navigated is set after navigating, while the pin path in setupViews sets it before.
        navigated = true
    }

    override fun onLogout(logoutReason: LogoutReason) {

    }

    override fun onStatusChanged() {
        // Any status change sends the user to login; navigateToLogin finishes the activity itself.
        navigateToLogin()
        navigated = true
    }

    override fun getLayoutResId(): Int {
        return R.layout.p_activity_splash
    }

    override fun setupViews() {
        setActionBarVisible(false)
        // The pre-draw listener goes on the root content view before any routing, so it is
        // registered before the first draw.
        findViewById<View>(android.R.id.content)?.let {
            val listener = SplashPreDrawListener(this, it)
            it.viewTreeObserver.addOnPreDrawListener(listener)
        }
        Logger2.logDebug(TAG, "doSplashReady")
        intent?.let {
            // The default 0 stands for an absent extra; offline_msg_id=42 with a data URI copies
            // that URI into deepLinkUrl, while 0 or a negative id leaves it empty.
            val showMsgId: Long = it.getLongExtra("offline_msg_id", 0)
            if (showMsgId > 0) {
                it.data?.let {
                    deepLinkUrl = it.toString()
                }
            }
            // Every non-null intent is passed on, whether or not a deep link was taken from it.
            LoginIntegrationApi.instance.onNewIntent(it)
        }
        if (LoginIntegrationApi.instance.hasToken()) {
            // Starts false, so a missing FeatureFlags service leads to the token-refresh path.
            var enableAutoLoginOpt = false
            val service = ServiceRouter.instance.getService(FeatureFlags::class.java)
            if (service != null) {
                enableAutoLoginOpt = service.isPinEnabled()
                LogHelper.logInfoTagged(TAG, "doSplashReady, enableAutoLoginOpt: $enableAutoLoginOpt")
            }
            if (enableAutoLoginOpt) {
                LogHelper.logInfo(TAG, "doSplashReady, enableAutoLoginOpt, run")
                navigated = true
                navigateToHome()
                finishIfNeeded()
            } else {
                // Nothing navigates on this path; the screen stays until a listener callback
                // arrives.
                Logger2.logInfo(TAG, "[doSplashReady] 有 token 触发刷新token")
                /**
                 * 刷新token
                 * 刷新token成功后, [onLogin]回调, 打开首页.
                 * 刷新token失败, [onStatusChanged]回调, 打开登陆.
                 */
                UserAuthServices.getUserAuthService().registerLoginStatusListener(this)
            }
        } else {
            // Without a token, navigated is set first and the guest-mode check alone chooses home
            // or login.
            navigated = true
            if (GuestModeLoginUtil.isGuestModeSupported()) {
                Logger2.logDebug(TAG,
                    "[doSplashReady] 没有token 跳转无登录首页")
                navigateToHome()
                finishIfNeeded()
            } else {
                Logger2.logDebug(TAG,
                    "[doSplashReady] 没有token 跳转登录")
                navigateToLogin()
            }
        }
    }

    /**
     * If canHandleBackPress returns true, the activity only finishes. Otherwise it opens
     * deepLinkUrl when set, or calls launchLogin when it is empty, with the transition animation
     * turned off. That branch does not finish, so callers follow it with finishIfNeeded.
     */
    fun navigateToHome() {
        if (LoginIntegrationApi.instance.canHandleBackPress(this)) {
            finishIfNeeded()
        } else {
            if (TextUtils.isEmpty(deepLinkUrl)) {
                LoginIntegrationApi.instance.launchLogin(this)
            } else {
                LoginIntegrationApi.instance.navigateUri(this, deepLinkUrl)
            }
            overridePendingTransition(0, 0)
        }
    }

    fun navigateToLogin() {
        // The !! throws NullPointerException if ServiceRouter has no AuthFlowController; clear()
        // runs before the login page opens.
        ServiceRouter.instance.getService<AuthFlowController>(AuthFlowController::class.java)!!.clear()
        LoginIntegrationApi.instance.openLoginPage(this)
        overridePendingTransition(0, 0)
        finishIfNeeded()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs on every destroy, even when setupViews took a path that did not register.
        UserAuthServices.getUserAuthService().unregisterLoginStatusListener(this)
    }

    fun finishIfNeeded() {
        // Returns early only when the activity is both finishing and destroyed; in any other
        // state, including finishing but not yet destroyed, finish() is called.
        if (isFinishing && isDestroyed) {
            return
        }
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    companion object {
        private const val TAG = "SplashActivity"
    }
}
