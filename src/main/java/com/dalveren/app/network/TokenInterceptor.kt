/*
 * Rewrites the login token cookie on outgoing requests, in one of two modes picked per request.
 * When RefactorConfig reports the token cookie unsupported, all Cookie headers are merged into one
 * and every token cookie value is replaced by "-". Otherwise, if the "android_update_cookie"
 * toggle is on, each token value in the Cookie header that differs from the token in LoginPrefs is
 * rewritten to the stored token, and a sample of such mismatches goes to the non-fatal tracker.
 * With the toggle off the request passes unchanged. requestCount is the only state kept across
 * requests.
 */
package com.dalveren.app.network

import text.LogHelper
import com.dalveren.app.apm.LuBanMgr
import com.dalveren.app.data.store.LoginPrefs
import com.dalveren.app.idrefactor.noti.RefactorConfig
import com.dalveren.app.util.featuretoggle.FeatureToggle2
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException

class TokenInterceptor : Interceptor {

    fun getName(): String = "TokenInterceptor"

    companion object {
        /**
         * Applied to one trimmed cookie segment at a time; the capture runs from the first "="
         * after the name to the end of that segment, so a segment "name=a=b" yields "a=b".
         */
        private val TOKEN_REGEX = Regex("shopee_token=(.*?)$")
        /**
         * Matches the cookie name only at the start or right after ";" and optional spaces, plus
         * its value up to the next ";"; group 1 keeps that separator so the replacement can put it
         * back, e.g. "a=1; name=xyz; b=2" becomes "a=1; name=-; b=2".
         */
        private val COOKIE_TOKEN_REGEX = Regex("(^|;\\s*)" + Regex.escape("shopee_token") + "=[^;]*")

        /**
         * Returns every token value in the header that differs from the stored token, duplicates
         * kept; for header "name=old; name=new" and token "new" the result is ["old"].
         */
        private fun extractOtherTokens(token: String, cookieHeader: String): ArrayList<String> {
            val result = ArrayList<String>()
            var nullCount = 0
            var totalCount = 0
            
            for (cookie in cookieHeader.split(";")) {
                TOKEN_REGEX.find(cookie.trim())?.let {
                    val value = it.groupValues.last()
                    if (value != token) {
                        result.add(value)
                    }
                    // Counts literal "null" values so a header whose only token values are "null"
                    // (e.g. "name=null" with token "abc") yields an empty list rather than
                    // ["null"].
                    if (value == "null") {
                        nullCount++
                    }
                    totalCount++
                }
            }
            
            // Every token found was the literal "null": report nothing to replace
            return if (nullCount > 0 && nullCount == totalCount) {
                ArrayList()
            } else {
                result
            }
        }
    }

    /**
     * Starts at 1 and grows only on requests with a mismatch, so the first mismatch is reported,
     * then the 11th, 21st and so on.
     */
    private var requestCount = 1

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        if (!RefactorConfig.isSupportShopeeToken()) {
            val originalRequest = chain.request()
            val originalHeaders = originalRequest.headers("Cookie")
            // Requests without the token cookie are forwarded untouched, keeping their Cookie
            // headers separate.
            if (originalHeaders.any { it.contains("shopee_token") }) {
                // Each header is trimmed and loses trailing ";" before joining, so ["a=1;", "
                // b=2"] becomes "a=1; b=2" with single separators.
                val combinedCookie = 
                    originalHeaders.joinToString(separator = "; ", transform = { it.trim().trimEnd(';') })
                
                // If the replacement throws, the merged cookie is sent with its token unchanged.
                val cookieWithoutShopeeToken = try {
                    combinedCookie.replace(COOKIE_TOKEN_REGEX, "$1shopee_token=-")
                } catch (issue: Throwable) {
                    LogHelper.logErrorWithCause("TokenInterceptor", "removeShopeeToken, error", issue)
                    combinedCookie
                }
                
                // header() replaces all existing Cookie headers with the single merged value.
                return chain.proceed(
                    originalRequest.newBuilder()
                        .header("Cookie", cookieWithoutShopeeToken)
                        .build()
                )
            } else {
                return chain.proceed(originalRequest)
            }
        }

        if (FeatureToggle2.getToggleValue("android_update_cookie", false)) {
            val originalRequest = chain.request()
            var newRequest = originalRequest
            val cookie = originalRequest.header("Cookie")
            // An empty stored token sends the request unchanged at the guard below.
            val token = LoginPrefs.getInstance().token.get("")

            if (cookie == null || token.isNullOrEmpty() || !cookie.contains("shopee_token")) {
                return chain.proceed(originalRequest)
            }

            // Any failure while extracting or replacing leaves newRequest as the original request,
            // so the request is still sent.
            try {
                val tokens = extractOtherTokens(token, cookie)
                if (tokens.size > 0) {
                    // The counter advances on every mismatch, so one in ten is reported
                    if (requestCount % 10 == 1) {
                        // The report joins the URL and the number of differing tokens with "#".
                        LuBanMgr.getNonFatalTracker().reportWithExtras(
                            Exception("TOKEN_NOT_EQUAL"), 
                            "${newRequest.url}#${tokens.size}"
                        )
                    }
                    requestCount++

                    var updatedCookie: String = cookie
                    for (tokenValue in tokens) {
                        val oldTokenPart = "shopee_token=$tokenValue"
                        val newTokenPart = "shopee_token=$token"
                        // Plain substring replacement, case-sensitive, applied to every occurrence
                        // of that value in the header.
                        updatedCookie = updatedCookie.replace(oldTokenPart, newTokenPart, ignoreCase = false)
                    }

                    newRequest = originalRequest.newBuilder()
                        .header("Cookie", updatedCookie)
                        .build()
                }
            } catch (ignored: Exception) {
            }

            return chain.proceed(newRequest)
        } else {
            return chain.proceed(chain.request())
        }
    }
}
