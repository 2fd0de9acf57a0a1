/*
 * Supplies the LoginController singleton as a function, so it can serve as a lazy initializer.
 */
package com.ixbevo.loginservice

import com.ixbevo.loginservice.core.LoginController

object CoreInstanceProvider : () -> LoginController {
    override fun invoke(): LoginController {
        return LoginController.getInstance()
    }
}
