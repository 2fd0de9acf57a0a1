/*
 * Plants the cookie result of an AuthResult through CookiePlanter.plantCookiesInternal, which is
 * given an empty list to collect into. That list then goes to CookiePlanter.syncCookies, and both
 * boolean outcomes are logged. It runs on whichever thread invokes it, either directly from
 * AuthCenter or wrapped in an AsyncPlantCookiesTask on the scheduler.
 */
package com.ixbevo.network.gateway.token

import android.os.SystemClock
import com.ixbevo.network.gateway.util.GatewayLogger

class PlantCookiesResultTask(private val result: AuthResult) : () -> Unit {
    override fun invoke() {
        val cookieAuthResult = result

        val plantedCookies: MutableList<PlantedCookie> = mutableListOf()

        val croninStart = SystemClock.elapsedRealtime()
        val internalStart = SystemClock.elapsedRealtime()
        // The true flag and the mutable list are passed in. Whatever the call places in
        // plantedCookies is what syncCookies receives next.
        val plantResult = CookiePlanter.plantCookiesInternal(
            cookieAuthResult.cookieResult,
            true,
            plantedCookies
        )
        GatewayLogger.debug("PlantCookies", "plantCookiesInternal 1, plantResult:$plantResult")
        """
            plantCookiesInternal 1
            cookies:${cookieAuthResult.cookieResult}
            cost:${SystemClock.elapsedRealtime() - internalStart}
            ret:$plantResult
        """.trimIndent()

        val syncResult = CookiePlanter.syncCookies(plantedCookies)
        // True only when both planting and syncing report true.
        val totalResult = plantResult && syncResult
        GatewayLogger.debug(
            "PlantCookies",
            "plantCookies 1, plantResult:$plantResult, syncResult:$syncResult"
        )
        """
            plantCookies 1
            cookies:${cookieAuthResult.cookieResult}
            cost:${SystemClock.elapsedRealtime() - croninStart}
            ret:$totalResult
        """.trimIndent()
    }
}
