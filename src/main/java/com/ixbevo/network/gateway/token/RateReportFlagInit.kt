/*
 * Supplies the flag behind CookiePlanter's lazy rateReportEnabled by reading the key-value store
 * and logging the result. If reading throws, it logs the error and returns true, so reporting
 * stays on.
 */
package com.ixbevo.network.gateway.token

import com.ixbevo.network.gateway.api.GatewayManager
import com.ixbevo.network.gateway.util.GatewayLogger

object RateReportFlagInit : () -> Boolean {
    override fun invoke(): Boolean {
        return try {
            GatewayManager.instance.globalConfig.keyValueStore.isEnabled().also {
                GatewayLogger.info("PlantCookies", "enableCookieRateReport, ret:$it")
            }
        } catch (e: Throwable) {
            GatewayLogger.logException("PlantCookies, enableCookieRateReport, error", e)
            true
        }
    }
}
