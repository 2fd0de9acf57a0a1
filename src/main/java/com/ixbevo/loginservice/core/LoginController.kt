/*
 * Keeps one shared login state and notifies registered listeners when it changes. getInstance
 * returns the lazily built single instance; setLoginStatus (also reached through updateLoginState)
 * skips repeated states, writes status and logout reason onto the shared state object, then
 * dispatches to listeners. The companion turns a login API response into a tracking event and a
 * Timestamp, and resetLogin stops the session countdown before forcing LOGOUT.
 */
package com.ixbevo.loginservice.core

import text.LogHelper
import com.renreren.common.kvstore.KvStorageFactory
import com.google.gson.JsonObject
import com.dalveren.core.servicerouter.ServiceRouter
import com.dalveren.sz.picuploadsdk.Logger2
import com.ixbevo.merge_common.services.CountdownController
import com.ixbevo.merge_common.services.EventTracker
import com.ixbevo.merge_common.services.user.AuthResultCallback
import com.ixbevo.merge_common.services.user.LoginState
import com.ixbevo.merge_common.services.user.LoginStatusListener2
import com.ixbevo.merge_common.services.user.LogoutReason
import com.ixbevo.merge_common.services.user.Timestamp
import com.ixbevo.merge_common.services.user.UserLoginState
import com.dalnezo.biz.spp.auth.SppAuthConfig

class LoginController {

    /*伴生对象与实例对象*/
    companion object {

        /**
         * Built on first access; lazy's default synchronized mode gives concurrent first callers
         * the same instance.
         */
        val lazyInstance: Lazy<LoginController> = lazy(LoginControllerFactory)

        @JvmStatic
        fun getInstance(): LoginController {
            return lazyInstance.value
        }

        fun onLoginApiSuccess(
            controller: LoginController,
            result: SppAuthConfig,
            callback: AuthResultCallback<Timestamp>?
        ) {
            // timeoutMs becomes the Timestamp returned to the caller; enabled is reported as
            // is_new_user.
            val timestamp = Timestamp(result.timeoutMs)
            val isNewDevice = result.enabled
            // Without a registered EventTracker no event is sent, but the callback below still
            // runs.
            ServiceRouter.instance
                .getService(EventTracker::class.java)
                ?.apply {
                    val params = JsonObject().apply {
                        addProperty("is_new_user", isNewDevice)
                    }
                    // 发送事件
                    trackView(
                        "action_backend_login_api_return_success",
                        "",
                        "",
                        "shopee_pay_signup_login_flow",
                        params
                    )
                }
            callback?.onSuccess(timestamp)
        }

        fun clearSession() {
            // The non-null assertion throws if no CountdownController is registered.
            ServiceRouter.instance.getService(CountdownController::class.java)!!.pause()
        }

        /**
         * Discards the login in progress (the user cancelled activation): the session countdown
         * stops and the state becomes LOGOUT, so login starts again.
         */
        @JvmStatic
        fun resetLogin() {
            clearSession()
            getInstance().setLoginStatus(LoginState.LOGOUT, null)
        }
    }

    object LoginControllerFactory : () -> LoginController {
        override fun invoke(): LoginController {
            return LoginController()
        }
    }

    val loginListeners: ArrayList<LoginStatusListener2> = arrayListOf()

    @JvmField val storage = KvStorageFactory.InstanceHolder.INSTANCE.getKvStorage("activate_flow_storage")

    @Volatile
    var state: UserLoginState = UserLoginState(LoginState.INIT)

    /*登录状态转变的同步操作*/
    @Synchronized
    fun setLoginStatus(status: LoginState, logoffAction: LogoutReason?) {
        // A repeated status returns early without callbacks, so LOGOUT followed by LOGOUT notifies
        // once and keeps the first logout reason.
        if (state.loginStatus == status) {
            Logger2.e("LoginController", "当前状态相同，不触发回调")
            return
        }

        LogHelper.logInfo("LoginController", "当前登录状态转变为 $status")

        // 修改状态
        state.loginStatus = status
        state.pendingAction = logoffAction

        // Runs under the lock, so listener callbacks execute while it is held.
        dispatchLoginStatus(state)
    }

    /** setLoginStatus under the name the activation callback uses. */
    fun updateLoginState(status: LoginState, logoffAction: LogoutReason?) = setLoginStatus(status, logoffAction)

    /**
     * LOGIN calls onLogin, LOGOUT calls onStatusChanged; INIT and every other status notify
     * nobody.
     */
    fun dispatchLoginStatus(state: UserLoginState) {
        when (state.loginStatus) {
            LoginState.LOGIN -> {
                // Iterating a copy lets a listener register or unregister during the callback
                // without breaking the loop.
                loginListeners.toList().forEach {
                    it.onLogin()
                }
            }

            LoginState.LOGOUT -> {
                loginListeners.toList().forEach {
                    it.onStatusChanged()
                }
            }

            else -> {}
        }
    }
}
