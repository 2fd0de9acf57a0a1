/*
 * Keeps one shared SppAuthManager2 and turns token-callback events into account-status notices.
 * When the refresh token fails, onToken builds an AccountStatusInfo: REJECTED for a retryable
 * error, EXPIRED otherwise. notifyRefreshTokenInvalid then clears the stored token, except for
 * REJECTED, and posts the notice as SPP_REFRESH_TOKEN_INVALID, both on the main thread. Login
 * state and user id come from the region API on every access and are not cached here.
 */
package com.dalveren.app.ui.auth2.spp

import com.beeasy.toppay.R
import com.ixtefen.android.appkit.eventbus.BusEvent
import com.google.android.play.core.splitinstall.o0
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.e2ereporting.FlowReporter
import com.dalveren.app.tracking.splogger.helper.SpLoggerHelper
import com.dalveren.app.ui.auth2.spp.model.AccountStatusInfo
import com.dalveren.app.util.EventBusHelper
import com.dalveren.app.util.MainHandlerHolder
import com.dalveren.app.util.diff.RegionDiffApiHolder
import com.dalveren.plugins.accountfacade.data.model.UserInfo
import com.dalveren.sz.picuploadsdk.Logger2
import com.ixbevo.network.gateway.token.AuthResult
import com.ixbevo.network.gateway.token.TokenCallback

class SppAuthManager2 : TokenCallback {

    /**
     * Returns the same lazily created singleton as the companion accessors, so every route shares
     * one userInfo.
     */
    object ForceLogoutDialogHolder {
        @JvmStatic
        val instance: SppAuthManager2
            get() = instanceLazy.value
    }

    companion object {
        /**
         * Creates the singleton on first read. Kotlin's default lazy is synchronized, so
         * concurrent first reads still get a single instance.
         */
        @JvmField
        val instanceLazy = lazy { SppAuthManager2() }

        /** instanceLazy under the name other Java callers read. */
        @JvmField
        val lazyInstance: Lazy<SppAuthManager2> = instanceLazy

        /** The instance, in the call form Java callers use (Companion.instance()). */
        fun instance(): SppAuthManager2 = instanceLazy.value

        @JvmStatic
        val instance: SppAuthManager2
            get() = instanceLazy.value

        /**
         * 当前用户是否登录
        */
        @JvmStatic
        val isLoggedIn: Boolean
            get() = RegionDiffApiHolder.api.isLoggedIn()

        /**
         * True when a user is logged in or guest mode is supported. For example, a logged-out user
         * with guest mode supported gives true. The result is logged at error level on every call.
         */
        @JvmStatic
        fun hasSupportedLoginStatus(): Boolean {
            val result = RegionDiffApiHolder.api.isLoggedIn() || RegionDiffApiHolder.api.isGuestModeSupported()
            Logger2.e("SppAuthManager", "checkSupportGuestModeOrHasLoginStatus result: $result")
            return result
        }

        /**
         * 获取当前用户id
         */
        @JvmStatic
        val userId: Long
            get() = RegionDiffApiHolder.api.getUserId()

        @JvmStatic
        fun notifyRefreshTokenInvalid(accountStatus: AccountStatusInfo) {
            // The token clear and the event post both run inside this main-thread block, which may
            // execute after this call has returned.
            MainHandlerHolder.runOnMainThread {
                if (accountStatus.reason !== AccountStatusInfo.Reason.REJECTED) {
                    /**
                     * 风控reject错误码强登不能清除登录态
                     */
                    RegionDiffApiHolder.api.getLoginApi().clearToken()
                }
                val eventBus = ShopeeApplication.getInstance().userComponent.eventBus()
                EventBusHelper.post("SPP_REFRESH_TOKEN_INVALID", BusEvent().apply {
                    data = accountStatus
                })
            }
        }
    }

    /**
     * True while an SPP account is logged in.
     */
    val isSppAuthenticated: Boolean
        get() = isLoggedIn

    /**
     * Written by the add-phone branch of SppLoginErrorHandler while holding this instance's
     * monitor. It is null when nothing is cached or after clearUserInfo.
     */
    var userInfo: UserInfo? = null

    /**
     * Drops the user info cached for the add-phone flow, under the same monitor its writer takes.
     */
    fun clearUserInfo() {
        synchronized(this) {
            userInfo = null
        }
    }

    /**
     * Called when the refresh token is no longer valid
     */
    override fun onToken(authResult: AuthResult?) {
        SpLoggerHelper.log("SppAuthManager onRefreshTokenInvalid")
        FlowReporter.currentSource = "spp_token_expired"
        // No notice is sent while the app is logging out, though the log line and FlowReporter
        // source above are still set.
        if (!ShopeeApplication.getInstance().loggingOut) {
            // A null authResult, or one that is not retryable, falls to the EXPIRED branch with
            // the fixed login-expired title and text.
            if (authResult != null && authResult.isRetryableError) {
                notifyRefreshTokenInvalid(AccountStatusInfo(authResult.msg, authResult.errorData, AccountStatusInfo.Reason.REJECTED))
            } else {
                notifyRefreshTokenInvalid(
                    AccountStatusInfo(
                        o0.t(R.string.login_expired_popup_title),
                        o0.t(R.string.login_expired_popup_text),
                        AccountStatusInfo.Reason.EXPIRED
                    )
                )
            }
        }
    }

    /**
     * Called when the access token is no longer valid
     */
    override fun onStart() {
        // Only logs. An invalid access token raises no notice here.
        SpLoggerHelper.log("SppAuthManager onAccessTokenInvalid")
    }
}
