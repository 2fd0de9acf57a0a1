/*
 * Serves UserAuthService by adding listeners to or removing them from the v2 LoginController's
 * listener list, while isLogin reads that controller's current status. The controller is fetched
 * lazily through getInstance on first use, and both list changes lock on that controller object; a
 * null listener is ignored.
 */
package com.ixbevo.loginservice.v2

import com.ixbevo.loginservice.v2.core.LoginController
import com.ixbevo.merge_common.services.user.LoginState
import com.ixbevo.merge_common.services.user.LoginStatusListener2
import com.ixbevo.merge_common.services.user.UserAuthService

class UserAuthServiceImpl : UserAuthService {

    val controllerHolder: Lazy<LoginController> = lazy(UserAuthServiceFactory)

    private object UserAuthServiceFactory : () -> LoginController {
        override fun invoke(): LoginController {
            return LoginController.getInstance()
        }
    }

    override fun registerLoginStatusListener(listener: LoginStatusListener2?) {
        // 保证功能实质上添加过程的线程安全
        synchronized(controllerHolder.value) {
            listener?.let {
                controllerHolder.value.listeners.add(it)
                // 首次添加，立即给出结果
                when (controllerHolder.value.state.loginStatus) {
                    LoginState.LOGIN -> listener.onLogin()
                    LoginState.LOGOUT -> listener.onStatusChanged()

                    else -> {}
                }
            }
        }
    }


    override fun unregisterLoginStatusListener(listener: LoginStatusListener2?) {
        synchronized(controllerHolder.value) {
            listener?.let {
                controllerHolder.value.listeners.remove(it)
            }
        }
    }

    override fun isLogin(): Boolean {
        return controllerHolder.value.state.loginStatus == LoginState.LOGIN
    }
}
