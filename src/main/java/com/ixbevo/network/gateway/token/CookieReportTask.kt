/*
 * Reports, for each planted cookie, a start metric and then a duration metric labelled with its
 * domain. The duration metric uses the costMs accumulated by CookiePlanter. The task checks each
 * cookie by reading it back through CookieReader and comparing it with expectedValue, which sets
 * SUCCESS or FAIL. Being a () -> Unit, it can be passed straight to an executor.
 */
package com.ixbevo.network.gateway.token

import com.ixbevo.cybereye.CyberEyeManager
import com.ixbevo.cybereye.record.LabelMap
import com.ixbevo.cybereye.utils.MetricFactory
import com.ixbevo.network.gateway.util.GatewayLogger

class CookieReportTask(
    private val cookies: MutableList<PlantedCookie>
) : () -> Unit {
    override fun invoke() {
        if (cookies.isNotEmpty()) {
            try {
                // One try wraps the whole loop, so a throwable from any cookie stops the reports
                // for the remaining cookies. The error is logged and not rethrown.
                cookies.forEach { cookie ->
                    val eventName = cookie.cookieKey
                    CyberEyeManager.reportMetric(
                        MetricFactory.flowStartTotal(
                            "plant_cookies",
                            eventName,
                            LabelMap().apply {
                                put("name", cookie.domain)
                            }
                        )
                    )
                    val value = CookieReader.getCookieValue(cookie.url, cookie.cookieKey)
                    // A cookie that cannot be read back gives null, which fails against any
                    // non-null expectedValue.
                    val result = value == cookie.expectedValue
                    val status =
                        if (result) MetricFactory.Status2.SUCCESS else MetricFactory.Status2.FAIL
                    CyberEyeManager.reportMetric(
                        MetricFactory.flowDuration(
                            "plant_cookies",
                            status,
                            cookie.costMs,
                            eventName,
                            LabelMap().apply {
                                put("name", cookie.domain)
                            }
                        )
                    )
                    GatewayLogger.info(
                        "PlantCookies",
                        "verifyAndReport, cookieKey:${cookie.cookieKey}, domain:${cookie.domain}, verified:${result}, setCostMs:${cookie.costMs}"
                    )
                }
            } catch (t: Throwable) {
                GatewayLogger.error(
                    "PlantCookies",
                    "verifyAndReport error: ${t.message}"
                )
            }
        }
    }
}
