/*
 * Returns the manager's shared TokenAuthImpl instead of building one.
 */
package com.dalveren.dalnezo.token.auth.impl

object SppTokenAuthProvider : () -> TokenAuthImpl {
    override fun invoke(): TokenAuthImpl {
        return SppRestrictTokenAuthManager.authLazy.value
    }
}
