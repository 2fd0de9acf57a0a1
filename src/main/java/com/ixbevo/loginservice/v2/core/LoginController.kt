package com.ixbevo.loginservice.v2.core

import com.renreren.common.kvstore.KvStorageFactory
import com.dalnezo.biz.spp.auth.RefreshAuthAction
import com.dalnezo.spp.ShopeePayService
import com.renreren.login.v2.common.impl.UserCompleteCallbackAdapter
import com.dalveren.core.servicerouter.ServiceRouter
import com.dalveren.sz.picuploadsdk.Logger2
import com.ixbevo.merge_common.services.CountdownController
import com.ixbevo.merge_common.services.user.LoginState
import com.ixbevo.merge_common.services.user.LoginStatusListener2
import com.ixbevo.basesdk.util.SchedulerUtil
import com.ixbevo.loginservice.core.LoginListenerAdapter
import com.ixbevo.merge_common.services.user.LogoutReason
import com.ixbevo.merge_common.services.user.ResultCallback
import com.ixbevo.network.gateway.token.AuthCenter
import com.ixbevo.merge_common.services.user.UserLoginState
import com.ixbevo.sdk.common.storage.KeyValueStore
import text.LogHelper

/**
 * Holds the single login state and passes state changes on to the registered listeners.
 */
class LoginController {
    @Volatile
    var state = UserLoginState(LoginState.INIT)

    val listeners = ArrayList<LoginStatusListener2>()

    /**
     * Synchronized so two concurrent transitions cannot both pass the same-state check and fire
     * duplicate callbacks.
     */
    @Synchronized
    fun updateStatus(newStatus: LoginState, reason: LogoutReason?) {
        // Setting the current status again changes nothing and calls no listener.
        if (state.loginStatus == newStatus) {
            Logger2.e("LoginController", "当前状态相同，不触发回调")
            return
        }
        LogHelper.logInfo("LoginController", "当前登录状态转变为 $newStatus")
        state.loginStatus = newStatus
        state.pendingAction = reason
        notifyListeners(state)
    }

    /**
     * Ends the login in progress (the user cancelled activation): the session countdown stops and
     * the state becomes LOGOUT.
     */
    fun logoutStatus() {
        clearSession()
        updateStatus(LoginState.LOGOUT, null)
    }

    fun notifyListeners(newState: UserLoginState) {
        // Only LOGIN and LOGOUT reach listeners; INIT and any other status update state silently.
        when (newState.loginStatus) {
            LoginState.LOGIN -> listeners.forEach { it.onLogin() }
            LoginState.LOGOUT -> listeners.forEach { it.onStatusChanged() }
            else -> {}
        }
    }

    fun clearSession() {
        val countdownController = ServiceRouter.getService(CountdownController::class.java)!!
        countdownController.pause()
    }

    /**
     * A token is held while the auth center has one cached.
     */
    fun hasToken(): Boolean = AuthCenter.instance.cachedTokenInfo != null

    /**
     * Drops the cached and stored token and pauses the session countdown; the login status is left
     * to the caller.
     */
    fun clearToken() {
        AuthCenter.instance.clearToken()
        clearSession()
    }

    /**
     * Forces a token refresh on the scheduler's thread; success or the error code and message go
     * to the callback.
     */
    fun refreshAuth(callback: ResultCallback?) {
        SchedulerUtil.submit(RefreshAuthAction(LoginListenerAdapter(callback)))
    }

    /**
     * Logs out on the server; whatever it answers, the state becomes LOGOUT and the callback
     * completes (LogoutCallbackAdapter).
     */
    fun logout(callback: UserCompleteCallbackAdapter?) {
        ShopeePayService.logout(LogoutCallbackAdapter(this, callback))
    }

    companion object {
        @get:JvmName("instanceValue")
        val instance: LoginController by lazy { LoginController() }

        fun getInstance(): LoginController = instance
    }

    @JvmField val storage: KeyValueStore = KvStorageFactory.InstanceHolder.INSTANCE.getKvStorage("activate_flow_storage")
}
