/*
 * Exposes one login facade that forwards every call to a backing implementation. The backing
 * implementation is chosen the first time impl is read: LoginApiV2Impl when
 * LoginConfig.isLoginV2Enable() is true, otherwise RenrerenLoginServiceImpl. Because implLazy
 * caches its value, later changes to that config do not switch implementations within the running
 * process. getLoginActivityClass is the only method with its own logic; all the others delegate
 * directly.
 */
package com.renreren.login.integration.api

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import text.LogHelper
import com.renreren.login.common.api.LoginFacade
import com.renreren.login.common.impl.RenrerenLoginServiceImpl
import com.renreren.login.ui.activity.THVNLinkShopeeActivity
import com.renreren.login.v2.common.impl.LoginApiV2Impl
import com.dalveren.app.util.diff.UserCompleteCallback
import com.dalveren.rncompat.compat.CompatReactContextBaseJavaModule
import com.dalveren.rncompat.compat.ReactApplicationCompatContext
import com.ixbevo.login.common.LoginConfig
import com.ixbevo.loginservice.core.LoginController
import com.ixbevo.loginservice.v2.core.LoginController as V2LoginController
import com.ixbevo.merge_common.ccms2.CcmsConfigReader
import com.ixbevo.merge_common.core.login.bean.ActivateResult2

object LoginIntegrationApi : LoginFacade {
    /**
     * Gives Java callers a static accessor that returns this same object.
     */
    @JvmStatic
    val instance: LoginIntegrationApi
        get() = this

    /**
     * Kotlin's default lazy is synchronized, so concurrent first reads build only one
     * implementation.
     */
    val implLazy = lazy {
        if (LoginConfig.isLoginV2Enable()) LoginApiV2Impl() else RenrerenLoginServiceImpl()
    }

    val impl: LoginFacade
        get() = implLazy.value

    override fun init(application: Application) {
        // Set before impl is read in this call, so the application is available before the
        // implementation's init runs.
        LoginConfig.app = application
        return impl.init(application)
    }

    override fun getLoginActivityClass(): Class<*> {
        // Remote config flag that defaults to true when no value is configured; when it is false,
        // the version check below is skipped entirely.
        val enable = CcmsConfigReader.getBoolean("spp_app_config", "enable_fix_thvn_link_shopee_crash", true)
        LogHelper.logInfo("LoginConfig", "enableFixThVnLinkShopeeCrash, ret:$enable")
        if (!enable) {
            LogHelper.logInfo("THVNLoginInstance", "connectShopeeHandleActivityClass, not enableFixThVnLinkShopeeCrash")
            return impl.getLoginActivityClass()
        }

        val version = LoginConfig.thVnLinkShopeeVersion
        val userLoginV2 = LoginConfig.isLoginV2Enable()
        LogHelper.logInfo(
            "THVNLoginInstance",
            "connectShopeeHandleActivityClass, enableFixThVnLinkShopeeCrash, version:$version, userLoginV2:$userLoginV2"
        )

        // Overrides the implementation's choice only when the linking version and the active login
        // stack disagree. For example, version V2 with userLoginV2 false returns the v2-package
        // activity. Matching pairs, or any other version value, fall through to impl.
        val clazz = when {
            version == LoginConfig.ShopeeVersion.V1 && userLoginV2 -> {
                // Obtains the non-v2 controller before returning the non-v2 activity that is
                // paired with it.
                LoginController.getInstance()
                THVNLinkShopeeActivity::class.java
            }

            version == LoginConfig.ShopeeVersion.V2 && userLoginV2.not() -> {
                // Obtains the v2 controller before returning the v2 activity that is paired with
                // it.
                V2LoginController.getInstance()
                com.renreren.login.v2.ui.activity.THVNLinkShopeeActivity::class.java
            }

            else -> impl.getLoginActivityClass()
        }
        return clazz
    }

    override fun initialize(context: Context?) {
        return impl.initialize(context)
    }

    override fun getHomeActivityClass(): Class<*> {
        // Property syntax that calls impl.getHomeActivityClass().
        return impl.homeActivityClass
    }

    override fun reset() {
        return impl.reset()
    }

    override fun onAccountResult(activity: Activity?, result: String?) {
        return impl.onAccountResult(activity, result)
    }

    override fun release(context: Context?) {
        return impl.release(context)
    }

    override fun logout() {
        return impl.logout()
    }

    override fun setUserListener(callback: UserCompleteCallback) {
        return impl.setUserListener(callback)
    }

    override fun onTokenReceived(token: String?) {
        return impl.onTokenReceived(token)
    }

    override fun hasToken(): Boolean {
        return impl.hasToken()
    }

    override fun getReactModules(reactContext: ReactApplicationCompatContext): List<CompatReactContextBaseJavaModule> {
        return impl.getReactModules(reactContext)
    }

    override fun launchLogin(activity: Activity) {
        return impl.launchLogin(activity)
    }

    override fun startLogin(activity: Activity, activateFlowModel: ActivateResult2) {
        return impl.startLogin(activity, activateFlowModel)
    }

    override fun openLoginPage(context: Context?) {
        return impl.openLoginPage(context)
    }

    override fun navigateUri(activity: Activity?, uri: String?) {
        return impl.navigateUri(activity, uri)
    }

    override fun canHandleBackPress(activity: Activity): Boolean {
        return impl.canHandleBackPress(activity)
    }

    override fun onLoginCancel(activity: Activity?) {
        return impl.onLoginCancel(activity)
    }

    override fun clearToken() {
        return impl.clearToken()
    }

    override fun onNewIntent(intent: Intent) {
        return impl.onNewIntent(intent)
    }

    override fun onSessionExpired() {
        return impl.onSessionExpired()
    }
}
