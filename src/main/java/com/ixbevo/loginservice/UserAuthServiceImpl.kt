/*
 * The LoginController is resolved lazily on first use through CoreInstanceProvider. Listener
 * registration and removal both take the controller's monitor, and so does any other code that
 * synchronizes on that instance.
 */
package com.ixbevo.loginservice

import com.ixbevo.loginservice.core.LoginController
import com.ixbevo.merge_common.services.user.LoginState
import com.ixbevo.merge_common.services.user.LoginStatusListener2
import com.ixbevo.merge_common.services.user.UserAuthService

class UserAuthServiceImpl : UserAuthService{
    val coreInstance = lazy(CoreInstanceProvider)
    override fun isLogin() = coreInstance.value.state.loginStatus == LoginState.LOGIN

    override fun registerLoginStatusListener(listener: LoginStatusListener2?) {
        coreInstance.value.apply {
            synchronized(this) {
                listener?.let {
                    loginListeners.add(listener)
                    // A new listener is called at once to match the current state: onLogin for
                    // LOGIN, onStatusChanged for LOGOUT, and nothing for any other state.
                    if (state.loginStatus == LoginState.LOGIN) {
                        listener.onLogin()
                    } else if (state.loginStatus == LoginState.LOGOUT) {
                        listener.onStatusChanged()
                    }
                }
            }
        }
    }

    override fun unregisterLoginStatusListener(listener: LoginStatusListener2?) {
        coreInstance.value.apply {
            synchronized(this) {
                // A null listener is ignored.
                listener?.let {
                    loginListeners.remove(it)
                }
            }
        }
    }
}
