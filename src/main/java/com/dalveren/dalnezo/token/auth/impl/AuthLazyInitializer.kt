/*
 * Builds a new TokenAuthImpl on each call, feeding the manager's lazy instance.
 */
package com.dalveren.dalnezo.token.auth.impl

object AuthLazyInitializer : () -> TokenAuthImpl {
    override fun invoke(): TokenAuthImpl {
        return TokenAuthImpl()
    }
}
