/*
 * Wraps a cookie-planting block so that running it logs an async marker and then runs the block on
 * whichever thread invokes it.
 */
package com.ixbevo.network.gateway.token

import com.ixbevo.network.gateway.util.GatewayLogger

class AsyncPlantCookiesTask(
    private val block: () -> Unit
) : () -> Unit {
    override fun invoke() {
        GatewayLogger.debug("AuthCenter", "plantCookies, async")
        block()
    }
}
