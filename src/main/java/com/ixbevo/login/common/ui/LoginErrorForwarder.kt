/*
 * Passes a failed login check's code, message and data unchanged to the view's onError.
 */
package com.ixbevo.login.common.ui

import com.ixbevo.login.common.model.LoginCheckResult

internal class LoginErrorForwarder(private val controller: BioPinLoginController) : (LoginCheckResult.LoginCheckError) -> Unit {
    override fun invoke(checkError: LoginCheckResult.LoginCheckError) {
        controller.view.onError(checkError.errorCode, checkError.errorMsg, checkError.errorData)
    }
}
