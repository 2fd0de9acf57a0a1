/*
 * Handles a successful login check for a welcome view. Only when the result reports a new login
 * page does it build a LoginMultiMethodFlow from the view's activity, login store and source, and
 * then attach it. Otherwise the call does nothing.
 */
package com.dalveren.app.ui.auth2.login.v2.spp

import com.dalveren.app.ui.auth2.flow.v2.LoginMultiMethodFlow
import com.ixbevo.login.common.model.LoginCheckResult.LoginCheckSuccess

class LoginResultHandler(private val welcomeView: SppWelcomeView) : (LoginCheckSuccess) -> Unit {
    override fun invoke(loginCheckResult: LoginCheckSuccess) {
        welcomeView.toString()
        if (loginCheckResult.hasNewLoginPage) {
            val loginFlow = LoginMultiMethodFlow(
                welcomeView.activity,
                loginCheckResult,
                welcomeView.loginStore,
                null,
                null
            )
            loginFlow.fromSource = welcomeView.fromSource
            loginFlow.attach()
        }
    }
}
