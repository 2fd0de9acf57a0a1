/*
 * Runs after a successful login check: it starts the login through the controller first, then
 * records tracking for the chosen method.
 */
package com.ixbevo.login.common.ui

import com.ixbevo.login.common.model.LoginCheckResult

internal class LoginCheckSuccessAction(private val controller: BioPinLoginController) : (LoginCheckResult.LoginCheckSuccess) -> Unit {
    override fun invoke(checkSuccess: LoginCheckResult.LoginCheckSuccess) {
        controller.handleLoginCheck(checkSuccess)
        BioPinLoginController.trackLoginMethod(checkSuccess)
    }
}
