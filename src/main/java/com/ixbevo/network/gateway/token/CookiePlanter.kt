/*
 * Writes token cookies into the WebView CookieManager and then flushes them to storage.
 * plantCookies passes an AuthCookieResult to plantCookiesInternal, which plants the dfs token and
 * each product token CookieInfo. For every domain of a CookieInfo it sets two secure HttpOnly
 * cookies: the token under its cookieKey, and the device id under SPP_DEVICE_ID. Each cookie is
 * recorded in a shared PlantedCookie list with its set time. syncCookies then flushes, adds a
 * share of the flush time to each entry, and, if the rate-report flag is on, hands the list to a
 * CookieReportTask.
 */
package com.ixbevo.network.gateway.token

import android.os.SystemClock
import android.webkit.CookieManager
import com.ixbevo.network.gateway.api.GatewayManager
import com.ixbevo.network.gateway.util.GatewayLogger
import com.ixbevo.network.gateway.util.SchedulerUtils
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object CookiePlanter {
    /**
     * Read once, on first use in syncCookies, through RateReportFlagInit; the object then keeps
     * that value for the life of the process.
     */
    private val rateReportEnabled by lazy(RateReportFlagInit)

    private fun buildOrigin(domain: String): String {
        return "https://" + domain.trim().trim('.') + "/"
    }

    /**
     * The cookie's Expires attribute: the expiry time (seconds since the epoch) as an HTTP date in
     * GMT, e.g. 1700000000 gives "Tue, 14 Nov 2023 22:13:20 GMT"; null for 0 or less, so the cookie
     * gets no Expires attribute.
     */
    private fun expiredAt2HttpString(expireAt: Long): String? {
        if (expireAt <= 0L) {
            return null
        }
        // A new formatter per call avoids sharing a SimpleDateFormat across threads; Locale.US
        // keeps English day and month names on any device locale.
        val format = SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US)
        format.timeZone = TimeZone.getTimeZone("GMT")
        return format.format(Date(expireAt * 1000L))
    }

    /**
     * Builds a Set-Cookie style string with a trailing ';' after every part, e.g. name "k", value
     * "v", domain "a.com", secure and httpOnly give "k=v;Domain=a.com;Path=/;Secure;HttpOnly;".
     * Path is always written, and a null or empty path becomes "/".
     */
    private fun buildCookieString(
        name: String,
        value: String,
        domain: String? = null,
        path: String? = "/",
        expires: String? = null,
        httpOnly: Boolean = false,
        secure: Boolean = false
    ): String {
        return buildString {
            append(name).append("=").append(value).append(";")
            if (!domain.isNullOrEmpty()) {
                append("Domain=").append(domain).append(";")
            }
            val p = path ?: "/"
            append("Path=").append(if (p.isNotEmpty()) p else "/").append(";")
            if (!expires.isNullOrEmpty()) {
                append("Expires=").append(expires).append(";")
            }
            if (secure) {
                append("Secure").append(";")
            }
            if (httpOnly) {
                append("HttpOnly").append(";")
            }
        }
    }

    /**
     * Returns true only when planting succeeds and, if needSync is set, the flush also succeeds.
     * With needSync false the cookies are set but not flushed, and no report runs, because only
     * syncCookies schedules it.
     */
    fun plantCookies(
        cookieInfo: AuthCookieResult?,
        needSync: Boolean = true,
        includeDfsToken: Boolean = false
    ): Boolean {
        val cookies = mutableListOf<PlantedCookie>()
        val planted =
            plantCookiesInternal(cookieInfo, includeDfsToken = includeDfsToken, cookies)
        // The flush runs even when planting failed, so cookies that were set still get persisted
        // and reported.
        val synced = if (needSync) syncCookies(cookies) else true
        val ret = planted && synced
        GatewayLogger.info(
            "PlantCookies",
            "plantCookies 2, plantResult:$planted, syncResult:$synced"
        )
        return ret
    }

    /**
     * A null cookieInfo gives false and adds nothing to cookies. Otherwise the callee fills
     * cookies as a side effect, whatever the result.
     */
    internal fun plantCookiesInternal(
        cookieInfo: AuthCookieResult?,
        includeDfsToken: Boolean,
        cookies: MutableList<PlantedCookie>
    ): Boolean {
        var ret = false

        if (cookieInfo == null) {
            GatewayLogger.warn("PlantCookies", "plantCookiesInternal 2, cookieResult is null")
            return ret
        }

        val dfsToken = cookieInfo.dfsToken
        // A missing dfs token counts as planted only when includeDfsToken is set
        val isDfsCookiePlanted = if (dfsToken == null && includeDfsToken) {
            true
        } else {
            // When the dfs token is null and includeDfsToken is false, null reaches the overload.
            // It logs and returns false, which makes the whole result false.
            plantCookiesInternal(dfsToken, cookies)
        }
        // map is eager, so every product token is planted even after one fails. A null list counts
        // as success, and so does an empty list, since all on no elements is true.
        val isProductCookiesPlanted = cookieInfo.productTokenList?.map { cookie ->
            plantCookiesInternal(cookie, cookies)
        }?.all { it } ?: true
        GatewayLogger.info(
            "PlantCookies",
            "plantCookiesInternal 2, dfsResult:$isDfsCookiePlanted, productResult:$isProductCookiesPlanted"
        )
        ret = isDfsCookiePlanted && isProductCookiesPlanted
        return ret
    }

    /**
     * Returns false if the manager cannot be obtained or the flush throws. The timing and the
     * report still run in both of those cases.
     */
    fun syncCookies(cookies: MutableList<PlantedCookie>): Boolean {
        var ret = false
        val timestamp = SystemClock.elapsedRealtime()
        try {
            val manager = try {
                CookieManager.getInstance().also {
                    it.setAcceptCookie(true)
                }
            } catch (e: Throwable) {
                GatewayLogger.error("CookieManager", "get cookieManager is null")
                null
            }
            if (manager == null) {
                GatewayLogger.warn("CookieManager", "syncCookies, manager is null")
                ret = false
            } else {
                GatewayLogger.info("CookieManager", "syncCookies, begin")
                manager.flush()
                GatewayLogger.info("CookieManager", "syncCookies, done")
                ret = true
            }
        } catch (e: Throwable) {
            GatewayLogger.logException("CookieManager", e)
            ret = false
        }
        // The flush time is shared out evenly among the planted cookies
        val costMs = SystemClock.elapsedRealtime() - timestamp
        // Integer division drops the remainder, e.g. 10 ms over 3 cookies adds 3 ms to each. An
        // empty list skips the split and avoids dividing by zero.
        val perCost = if (cookies.isNotEmpty()) costMs / cookies.size.toLong() else 0L
        cookies.forEach { it.costMs += perCost }
        if (rateReportEnabled) {
            val task = CookieReportTask(cookies)
            // The task is given the same list object, not a copy, and runs on the scheduler's
            // executor rather than inline.
            SchedulerUtils.scheduler.value.execute { task() }
        }
        return ret
    }

    /**
     * Returns false and adds nothing when cookieInfo is null or has no domains. Otherwise it adds
     * two PlantedCookie entries per domain whether or not setting succeeded.
     */
    private fun plantCookiesInternal(
        cookieInfo: CookieInfo?,
        cookies: MutableList<PlantedCookie>
    ): Boolean {
        var ret = false
        if (cookieInfo == null) {
            GatewayLogger.warn("PlantCookies", "plantCookiesInternal 3, cookieInfo is null")
            return ret
        }
        if (cookieInfo.domains.isNullOrEmpty()) {
            GatewayLogger.warn("PlantCookies", "plantCookiesInternal 3, domains is null or empty")
            return ret
        }

        // One device id value serves every domain, both as a cookie value and as the expected
        // value when verifying.
        val status = GatewayManager.instance.globalConfig.deviceId
        val costMap = mutableMapOf<String, MutableMap<String, Long>>()
        val cookiePairs = mutableListOf<Pair<String, List<String>>>()
        cookieInfo.domains.forEach { domain ->
            val origin = buildOrigin(domain)
            val cookieKey = cookieInfo.cookieKey
            val token = cookieInfo.token
            // Expiry comes from tokenExpireAt.
            val tokenExpireAt = cookieInfo.tokenExpireAt
            // The device id cookie gets no Expires attribute and its null path becomes "/". The
            // token cookie expires at tokenExpireAt, or has no Expires when that is 0 or less.
            val value = listOf(
                buildCookieString(
                    name = cookieKey,
                    value = token,
                    domain = domain,
                    expires = expiredAt2HttpString(tokenExpireAt),
                    httpOnly = true,
                    secure = true
                ),
                buildCookieString(
                    name = "SPP_DEVICE_ID",
                    value = status,
                    domain = domain,
                    path = null,
                    httpOnly = true,
                    secure = true
                )
            )
            cookiePairs.add(origin to value)
        }
        try {
            if (cookiePairs.isNullOrEmpty()) {
                GatewayLogger.warn("CookieManager", "setCookies, cookies is null or empty")
                ret = false
            } else {
                val manager = try {
                    CookieManager.getInstance().also {
                        it.setAcceptCookie(true)
                    }
                } catch (e: Throwable) {
                    GatewayLogger.error("CookieManager", "get cookieManager is null")
                    null
                }
                if (manager == null) {
                    GatewayLogger.warn("CookieManager", "setCookies, manager is null")
                    ret = false
                } else {
                    GatewayLogger.info("CookieManager", "setCookies, begin")
                    cookiePairs.forEach { (origin, values) ->
                        values.forEach { value ->
                            val timestamp = SystemClock.elapsedRealtime()
                            // The null callback means the setCookie outcome is never checked, so
                            // the measured cost covers only the call itself.
                            manager.setCookie(origin, value, null)
                            val cost = SystemClock.elapsedRealtime() - timestamp
                            // Costs are keyed by origin and then by cookie name, the text before
                            // the first '='. Domains that share an origin, such as "a.com" and
                            // ".a.com", overwrite each other's timings.
                            costMap.getOrPut(origin) { mutableMapOf() }[value.substringBefore("=")] = cost
                        }
                    }
                    GatewayLogger.info("CookieManager", "setCookies, done")
                    // true only means every setCookie call returned without throwing.
                    ret = true
                }
            }
        } catch (e: Throwable) {
            GatewayLogger.logException("CookieManager", e)
            ret = false
        }
        cookieInfo.domains.forEach { domain ->
            val origin = buildOrigin(domain)
            val domainCosts = costMap[origin]
            cookies.add(
                PlantedCookie(
                    cookieKey = cookieInfo.cookieKey,
                    domain = domain,
                    url = origin,
                    expectedValue = cookieInfo.token,
                    costMs = domainCosts?.get(cookieInfo.cookieKey) ?: 0L
                )
            )
            cookies.add(
                PlantedCookie(
                    cookieKey = "SPP_DEVICE_ID",
                    domain = domain,
                    url = origin,
                    expectedValue = status,
                    costMs = domainCosts?.get("SPP_DEVICE_ID") ?: 0L
                )
            )
        }
        return ret
    }
}
