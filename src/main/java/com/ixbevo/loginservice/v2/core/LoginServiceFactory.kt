package com.ixbevo.loginservice.v2.core

import com.ixbevo.loginservice.v2.UserAuthServiceImpl

object LoginServiceFactory : () -> UserAuthServiceImpl {
    /**
     * Built on first access; default lazy is thread-safe, giving one shared instance.
     */
    val instance: UserAuthServiceImpl by lazy {
        UserAuthServiceImpl()
    }

    /**
     * ServiceRouter's provider of UserAuthService: the shared instance.
     */
    override fun invoke(): UserAuthServiceImpl = instance
}
