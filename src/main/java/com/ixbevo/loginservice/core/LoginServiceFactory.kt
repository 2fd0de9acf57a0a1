/*
 * Builds a new UserAuthServiceImpl on every invocation, so it fits lazy() as an initializer.
 */
package com.ixbevo.loginservice.core

import com.ixbevo.loginservice.UserAuthServiceImpl

object LoginServiceFactory : () -> UserAuthServiceImpl {
    override fun invoke(): UserAuthServiceImpl {
        return UserAuthServiceImpl()
    }
}
