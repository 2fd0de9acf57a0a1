/*
 * Implements the LoginFacade contract. Token, logout and storage calls go to the shared
 * LoginController, the login, link and home screens are started from here, and token results are
 * passed to LifecycleDelegate listeners. The link path depends on one shared field,
 * WebViewUsageSwitches.n_2: onNewIntent stores the extras of an SDK_LINK intent there, and
 * launchLogin or canHandleBackPress later hands them to FoodLinkActivity and clears the field. So
 * onNewIntent must run first for the link screen to open; otherwise launchLogin goes home and
 * canHandleBackPress returns false. init registers LoginServiceFactory as the UserAuthService
 * provider with ServiceRouter.
 */
package com.renreren.login.v2.common.impl

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import androidx.appcompat.WebViewUsageSwitches
import com.renreren.login.common.api.LoginFacade
import com.renreren.login.v2.dispatch.FoodLinkActivity
import com.renreren.login.v2.rnmodule.GAOAuthAgentModule
import com.renreren.login.v2.rnmodule.delegate.DelegateResult
import com.renreren.login.v2.rnmodule.delegate.LifecycleDelegate
import com.renreren.login.v2.ui.activity.LoginActivity
import com.renreren.login.v2.ui.activity.LoginOTPViewModel
import com.renreren.login.v2.ui.activity.THVNLinkShopeeActivity
import com.renreren.support.service.scheme.SchemeService
import com.google.android.play.core.assetpacks.d1
import com.dalveren.app.e2ereporting.FlowReporter
import com.dalveren.app.util.diff.UserCompleteCallback
import com.dalveren.core.servicerouter.ServiceRouter
import com.ixbevo.merge_common.services.NavigationService
import com.dalveren.rncompat.compat.CompatReactContextBaseJavaModule
import com.dalveren.rncompat.compat.ReactApplicationCompatContext
import com.ixbevo.activation.SppActivateFlowManager
import com.ixbevo.loginservice.v2.LoginResultListener
import com.ixbevo.loginservice.v2.core.LoginController
import com.ixbevo.loginservice.v2.core.LoginServiceFactory
import com.ixbevo.merge_common.core.login.bean.ActivateResult2
import com.ixbevo.merge_common.services.ScreenNavigator
import com.ixbevo.merge_common.services.user.LoginState
import com.ixbevo.merge_common.services.user.LogoutReason
import com.ixbevo.merge_common.services.user.UserAuthService

internal class LoginApiV2Impl : LoginFacade {

    /**
     * Singleton held once per facade instance; every controller-based method here uses it except
     * logout, which looks the instance up again.
     */
    private val controller: LoginController = LoginController.getInstance()

    override fun openLoginPage(context: Context?) {
        val safeContext = context ?: return
        val intent = Intent(safeContext, LoginActivity::class.java)
        // FLAG_ACTIVITY_CLEAR_TOP brings an existing LoginActivity in the task forward and
        // finishes the activities above it, instead of stacking a second copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        safeContext.startActivity(intent)
    }

    override fun hasToken(): Boolean {
        with(controller) {
            return hasToken()
        }
    }

    override fun clearToken() {
        with(controller) {
            clearToken()
            // The logout state is published with TOKEN_INVALID right after the token is removed,
            // so observers see the change and its reason together.
            updateStatus(LoginState.LOGOUT, LogoutReason.TOKEN_INVALID)
        }
    }

    override fun onTokenReceived(token: String?) {
        // Blank counts as missing: a token of "  " sends result code 1 with null, and only a
        // non-blank token is sent with code 0 to every listener.
        if (!token.isNullOrBlank()) {
            LifecycleDelegate.listeners.forEach { it.onResult(DelegateResult(0, token)) }
        } else {
            LifecycleDelegate.listeners.forEach { it.onResult(DelegateResult(1, null)) }
        }
    }

    override fun navigateUri(activity: Activity?, uri: String?) {
        activity ?: return
        SchemeService.getInstance().navigateUri(activity, uri)
    }

    override fun launchLogin(activity: Activity) {
        val safeContext = activity ?: return
        // The pending extras come from onNewIntent and are used once. They are cleared before the
        // activity starts, so a second call opens home (NavigationService) until another SDK_LINK
        // intent arrives.
        val extras = WebViewUsageSwitches.n_2
        if (extras == null) {
            // If no NavigationService is registered, the safe call makes this branch do nothing.
            ServiceRouter.getService(NavigationService::class.java)?.startHome(safeContext)
            return
        }
        val intent = Intent()
        intent.setClass(safeContext, FoodLinkActivity::class.java)
        intent.putExtras(extras)
        WebViewUsageSwitches.n_2 = null
        activity.startActivity(intent)
    }

    override fun logout() {
        // Nothing happens when no token is stored.
        if (LoginController.getInstance().hasToken()) {
            // The current time in milliseconds, as text, is the trace id shared by the flow report
            // and the listener, which ties both to this one refresh.
            val trackingTraceId = System.currentTimeMillis().toString()
            FlowReporter.startAutoLoginFlow(trackingTraceId)
            LoginController.getInstance().refreshAuth(LoginResultListener(trackingTraceId))
        }
    }

    override fun setUserListener(callback: UserCompleteCallback) {
        controller.logout(UserCompleteCallbackAdapter(callback))
    }

    override fun startLogin(activity: Activity, activateFlowModel: ActivateResult2) {
        // A null terms list from the activation manager becomes an empty list, so the view model
        // always receives a list.
        val userTerms = SppActivateFlowManager.getInstance().loadUserTerms() ?: emptyList()
        // A new view model is built on the application for each call rather than reused.
        LoginOTPViewModel(activity.application)
            .handleActivateFlow(
                activity,
                userTerms,
                activateFlowModel
            )
    }

    override fun getLoginActivityClass(): Class<*> {
        return LoginActivity::class.java
    }

    override fun getHomeActivityClass(): Class<*> {
        return THVNLinkShopeeActivity::class.java
    }

    override fun getReactModules(reactContext: ReactApplicationCompatContext): List<CompatReactContextBaseJavaModule> {
        return listOf(
            GAOAuthAgentModule(reactContext)
        )
    }

    override fun init(application: Application) {
        ServiceRouter
            .registerClass(UserAuthService::class.java, LoginServiceFactory)
    }

    override fun onSessionExpired() {
        // Clears every entry in the controller's store; unlike clearToken, no login state update
        // is published here.
        controller.storage.store.clearAll()
    }

    override fun canHandleBackPress(activity: Activity): Boolean {
        // This is the same hand-off as launchLogin. Returning true tells the caller the back press
        // was consumed by opening the link screen. With no pending extras it returns false and the
        // caller handles back as usual.
        WebViewUsageSwitches.n_2?.let {
            val intent = Intent()
            intent.setClass(activity, FoodLinkActivity::class.java)
            intent.putExtras(it)
            WebViewUsageSwitches.n_2 = null
            activity.startActivity(intent)
            return true
        }
        return false
    }

    override fun onNewIntent(intent: Intent) {
        // Only the SDK_LINK redirect type is stored, and it replaces any earlier pending extras;
        // any other intent leaves the earlier extras in place.
        if (intent.getStringExtra("renreren_redirect_type") == "SDK_LINK")
            WebViewUsageSwitches.n_2 = intent.extras
    }

    override fun onLoginCancel(activity: Activity?) {
        val safeContext = activity ?: return
        // The !! throws if no ScreenNavigator is registered.
        ServiceRouter.getService(ScreenNavigator::class.java)!!.finishScreen(safeContext)
    }

    override fun release(context: Context?) {
        context ?: return
        // Released to the login page, as when no token is left (DispatchActivity).
        openLoginPage(context)
    }
}
