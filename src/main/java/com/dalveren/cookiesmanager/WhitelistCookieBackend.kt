/*
 * Cookie backend that splits a Set-Cookie style string into name=value pairs and writes only the
 * pairs whose names are whitelisted, dropping standard attributes such as Path or Expires. The
 * whitelist is the preferences list loaded from CookieStore, and hasCookie checks it through the
 * same isWhitelisted rule. Preference and consent calls go to AccountCookieRepository, or to the
 * stored response for a local fetch.
 */
package com.dalveren.cookiesmanager

import com.dalveren.app.sdk.modules.AppInfoProvider2
import com.dalveren.cookiesmanager.remote.ApiResult
import com.dalveren.cookiesmanager.remote.AccountCookieRepository
import com.dalveren.cookiesmanager.remote.response.PreferencesResponse
import com.dalveren.cookiesmanager.store.CookieStore
import com.dalveren.sdk.SdkRegistry

internal class WhitelistCookieBackend : CookiesManager() {
    /**
     * Keys are lowercased before they are checked against this list, so "Path" and "HTTPONLY" are
     * both skipped.
     */
    private val ignoredAttributeNames = listOf(
        "comment",
        "commenturl",
        "discard",
        "domain",
        "max-age",
        "path",
        "port",
        "secure",
        "httponly",
        "version",
        "expires"
    )

    private val sessionCookieNames =
        listOf("SPC_PFB", "_SPC_PFB")

    private val remoteApi: AccountCookieRepository by lazy {
        AccountCookieRepository()
    }

    override fun fetchPreferences(shopID: Int, fromRemote: Boolean): ApiResult<PreferencesResponse> {
        if (fromRemote) {
            return remoteApi.getPreferences(shopID)
        } else {
            return CookieStore.loadResponse()?.let {
                ApiResult.Success(it)
            } ?: ApiResult.Failure(0)
        }
    }

    override fun setCookie(urlString: String?, cookieString: String?): ApiResult<Boolean> {
        if (urlString == null || cookieString == null || getCookieManager() == null) return ApiResult.Failure(0)

        val whitelistKeys = CookieStore.loadPreferences()

        val attributes = mutableListOf<String>()
        cookieString.split(";").forEach { attribute ->
            if (attribute.isNotBlank()) {
                // All spaces are removed, not just the ones at the ends, so "b = 2" becomes "b=2"
                // and spaces inside a value are lost too.
                attributes.add(attribute.trim().replace(" ", ""))
            }
        }
        val attributeMap = mutableMapOf<String, String>()
        attributes.forEach { attribute ->
            var key = attribute
            var value = ""

            // The split is at the first "=", so any later "=" stays in the value: "t=a=b" gives
            // key "t" and value "a=b". A part with no "=", such as "Secure", becomes key "Secure"
            // with an empty value.
            val idx = attribute.indexOf("=")
            if (idx >= 0) {
                key = attribute.substring(0, idx)
                value = attribute.substring(idx + 1)
            }
            // If a name repeats, the last value seen is kept.
            attributeMap[key] = value
        }

        // Example: "a=1; Path=/; Secure" writes only "a=1", and only if "a" is whitelisted. Each
        // pair is set on its own, with none of the attributes.
        attributeMap.forEach { (key, value) ->
            if (!ignoredAttributeNames.contains(key.lowercase())) {
                if (isWhitelisted(key, whitelistKeys)) {
                    getCookieManager()?.setCookie(urlString, "$key=$value")
                }
            }
        }
        // Returns Success(true) even when no pair was written.
        return ApiResult.Success(true)
    }

    fun isWhitelisted(key: String?, whitelistKeys: List<String>?): Boolean {
        if (key == null) return false

        val isDebug =
            (SdkRegistry.modules?.application as AppInfoProvider2?)?.createAppInfo()?.isDebugBuild ?: false
        // Debug builds always keep the login cookies
        if (isDebug && sessionCookieNames.contains(key)) return true

        // A null whitelist lets every name through.
        return whitelistKeys?.contains(key) ?: true
    }

    override fun hasCookie(cookieName: String?): Boolean {
        return isWhitelisted(cookieName, CookieStore.loadPreferences())
    }

    override fun getCookieString(cookieName: String?): String {
        return CookiesManager.getCookie(cookieName)
    }

    override fun fetchConsent(shopID: Int): ApiResult<PreferencesResponse> {
        return remoteApi.acceptAll(shopID)
    }

    override fun fetchCookiePolicy(shopID: Int): ApiResult<PreferencesResponse> {
        return remoteApi.rejectAll(shopID)
    }

    override fun updatePreferences(
        shopID: Int,
        preferences: ArrayList<Any>
    ): ApiResult<*> {
        return remoteApi.setPreferences(shopID, preferences)
    }
}
