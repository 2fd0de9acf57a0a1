/*
 * Implements LoginFacade by handing login, logout and token work to LoginController, AuthCenter,
 * ShopeePayService and services looked up through ServiceRouter. onNewIntent parks the extras of
 * an SDK_LINK intent in WebViewUsageSwitches.n_2, and launchLogin or canHandleBackPress later
 * consumes them. Token results from onTokenReceived go to every listener in
 * ActivityLifecycleObserver.pendingListeners as a ResultEvent. setUserListener and clearToken both
 * end in a LOGOUT status but record different LogoutReason values.
 */
package com.renreren.login.common.impl

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import androidx.appcompat.c
import androidx.appcompat.WebViewUsageSwitches
import com.renreren.login.common.api.LoginFacade
import com.renreren.login.dispatch.FoodLinkActivity
import com.renreren.login.rnmodule.GAOAuthAgentModule
import com.renreren.login.rnmodule.delegate.ActivityLifecycleObserver
import com.renreren.login.rnmodule.delegate.ResultEvent
import com.renreren.login.ui.activity.LoginActivity
import com.renreren.login.ui.activity.LoginOTPViewModel
import com.renreren.login.ui.activity.THVNLinkShopeeActivity
import com.renreren.support.service.scheme.SchemeService
import com.dalveren.app.e2ereporting.FlowReporter
import com.dalveren.app.util.diff.UserCompleteCallback
import com.dalveren.core.servicerouter.ServiceRouter
import com.ixbevo.merge_common.services.NavigationService
import com.dalveren.rncompat.compat.CompatReactContextBaseJavaModule
import com.dalveren.rncompat.compat.ReactApplicationCompatContext
import com.ixbevo.activation.SppActivateFlowManager
import com.ixbevo.basesdk.util.SchedulerUtil
import com.ixbevo.loginservice.LoginServiceCallback
import com.ixbevo.loginservice.core.LoginController
import com.ixbevo.loginservice.core.LoginListenerAdapter
import com.ixbevo.loginservice.core.LoginServiceFactory
import com.ixbevo.loginservice.core.LogoutCallback
import com.ixbevo.merge_common.core.login.bean.ActivateResult2
import com.ixbevo.merge_common.services.ScreenNavigator
import com.ixbevo.merge_common.services.user.LoginState
import com.ixbevo.merge_common.services.user.LogoutReason
import com.ixbevo.merge_common.services.user.UserAuthService
import com.ixbevo.network.gateway.token.AuthCenter
import com.dalnezo.biz.spp.auth.RefreshAuthAction
import com.dalnezo.spp.ShopeePayService

/**
 * Extras from an SDK_LINK intent are parked in WebViewUsageSwitches.n_2. Whichever of launchLogin or
 * canHandleBackPress runs first starts FoodLinkActivity with them and clears the field, so the
 * link opens once.
 */
class RenrerenLoginServiceImpl : LoginFacade {
    /**
     * Shared controller singleton, used by setUserListener, clearToken and onSessionExpired;
     * logout and startLogin call LoginController directly instead.
     */
    val loginCore: LoginController = LoginController.getInstance()

    override fun init(application: Application) {
        // Registers LoginServiceFactory with ServiceRouter under UserAuthService, so lookups of
        // that service go through the factory.
        ServiceRouter.registerClass(UserAuthService::class.java, LoginServiceFactory)
    }

    override fun openLoginPage(context: Context?) {
        if (context == null) return
        val intent = Intent(context, LoginActivity::class.java)
        // FLAG_ACTIVITY_CLEAR_TOP brings an existing LoginActivity in the task forward and
        // finishes the activities above it, rather than stacking a second login screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        context.startActivity(intent)
    }

    override fun onNewIntent(intent: Intent) {
        // Only intents whose renreren_redirect_type equals SDK_LINK are parked; other intents
        // leave an earlier parked link in place, and a second SDK_LINK intent overwrites one not
        // yet consumed.
        if (intent.getStringExtra("renreren_redirect_type") == "SDK_LINK") {
            WebViewUsageSwitches.n_2 = intent.extras
        }
    }

    override fun setUserListener(callback: UserCompleteCallback) {
        val controller = loginCore
        val resultCallback = UserCompleteForwarder(callback)
        // When not logged in, the session is cleared and the callback completes at once, before
        // the status is set to LOGOUT. When logged in, each login listener hears onLogout first,
        // and completion is left to the LogoutCallback passed to ShopeePayService.logout.
        if (controller.state.loginStatus != LoginState.LOGIN) {
            LoginController.clearSession()
            resultCallback.onComplete()
            controller.setLoginStatus(LoginState.LOGOUT, LogoutReason.USER_LOGOUT)
        } else {
            val reason = LogoutReason.USER_LOGOUT
            for (listener in controller.loginListeners) {
                listener.onLogout(reason)
            }
            val logoutCallback = LogoutCallback(controller, resultCallback)
            ShopeePayService.logout(logoutCallback)
        }
    }

    override fun onTokenReceived(token: String?) {
        // Null, empty and whitespace-only tokens all go on as null, which listeners receive as a
        // failure event.
        if (token.isNullOrBlank()) {
            invokeRNCallback(null)
        } else {
            invokeRNCallback(token)
        }
    }

    private fun invokeRNCallback(token: String?) {
        // Each pending listener gets ResultEvent(1, null) for a missing token and ResultEvent(0,
        // token) otherwise; for example "  " gives (1, null) and "abc" gives (0, "abc"). Listeners
        // stay in pendingListeners after being called.
        ActivityLifecycleObserver.pendingListeners.forEach { resultListener2 ->
            if (token.isNullOrBlank()) {
                resultListener2.onResult(ResultEvent(1, null))
            } else {
                resultListener2.onResult(ResultEvent(0, token))
            }
        }
    }

    override fun hasToken(): Boolean {
        // True whenever AuthCenter has any cached token info; the token's validity is not checked
        // here.
        return AuthCenter.instance.cachedTokenInfo != null
    }

    override fun startLogin(activity: Activity, activateFlowModel: ActivateResult2) {
        // Makes sure the activation manager is initialised before its flows are read
        SppActivateFlowManager.getInstance()
        // A null result from loadUserTerms becomes an empty list, and each call builds a fresh
        // LoginOTPViewModel on the activity's application.
        val flows = SppActivateFlowManager.loadUserTerms() ?: emptyList()
        LoginOTPViewModel(activity.application).handleActivateFlow(activity, flows, activateFlowModel)
    }

    override fun getLoginActivityClass(): Class<*> {
        return LoginActivity::class.java
    }

    override fun logout() {
        LoginController.getInstance()
        // Without cached token info, logout does nothing at all.
        if (AuthCenter.instance.cachedTokenInfo != null) {
            // The flow id is the current time in milliseconds as a decimal string; it starts the
            // FlowReporter flow and also goes into LoginServiceCallback, so the refresh result is
            // reported against the same flow.
            val flowId = System.currentTimeMillis().toString()
            FlowReporter.startFlow(flowId, null)
            LoginController.getInstance()
            val serviceCallback = LoginServiceCallback(flowId)
            val listenerAdapter = LoginListenerAdapter(serviceCallback)
            ShopeePayService
            // Refreshes the auth token off the calling thread
            SchedulerUtil.submit(RefreshAuthAction(listenerAdapter))
        }
    }

    /**
     * The landing of a logged-in start: the parked SDK link when there is one, else the home
     * screen (NavigationService), as the splash's onLogin does.
     */
    override fun launchLogin(activity: Activity) {
        activity?.let {
            val extras = WebViewUsageSwitches.n_2
            // With no parked link, the home screen opens through NavigationService; if that
            // service is not registered, nothing is started.
            if (extras == null) {
                ServiceRouter.getService(NavigationService::class.java)?.startHome(activity)
                return
            }
            val intent = Intent()
            intent.setClass(activity, FoodLinkActivity::class.java)
            intent.putExtras(extras)
            // The field is cleared before the start, so a later canHandleBackPress finds no link
            // and returns false.
            WebViewUsageSwitches.n_2 = null
            activity.startActivity(intent)
        }
    }

    override fun clearToken() {
        // Same clearing as the logged-out path of setUserListener, but the reason recorded is
        // TOKEN_INVALID.
        LoginController.clearSession()
        loginCore.setLoginStatus(LoginState.LOGOUT, LogoutReason.TOKEN_INVALID)
    }

    override fun onSessionExpired() {
        // Wipes the controller's stored data only; the login status is left unchanged.
        loginCore.storage.store.clearAll()
    }

    override fun canHandleBackPress(activity: Activity): Boolean {
        // Returns true only when a parked link was consumed by starting FoodLinkActivity; false
        // leaves back handling to the caller.
        var result = false
        WebViewUsageSwitches.n_2?.let { extras ->
            val intent = Intent()
            intent.setClass(activity, FoodLinkActivity::class.java)
            intent.putExtras(extras)
            WebViewUsageSwitches.n_2 = null
            activity.startActivity(intent)
            result = true
        }

        return result
    }

    override fun navigateUri(activity: Activity?, uri: String?) {
        if (activity == null) return
        // The uri is passed through unchecked and may be null.
        SchemeService.getInstance().navigateUri(activity, uri)
    }

    override fun release(context: Context?) {
        if (context == null) return
        // Released to the login page, as when no token is left (DispatchActivity).
        openLoginPage(context)
    }

    override fun getHomeActivityClass(): Class<*> {
        // Home is THVNLinkShopeeActivity, while getLoginActivityClass returns LoginActivity.
        return THVNLinkShopeeActivity::class.java
    }

    override fun getReactModules(reactContext: ReactApplicationCompatContext): List<CompatReactContextBaseJavaModule> {
        return listOf(
            GAOAuthAgentModule(reactContext)
        )
    }

    override fun onLoginCancel(activity: Activity?) {
        if (activity == null) return
        // Throws a NullPointerException if ScreenNavigator is not registered with ServiceRouter.
        ServiceRouter.getService(ScreenNavigator::class.java)!!.finishScreen(activity)
    }
}
