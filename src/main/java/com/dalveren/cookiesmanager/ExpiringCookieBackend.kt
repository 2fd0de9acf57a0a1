/*
 * Cookie backend that writes a cookie only when the stored preferences allow its name, expiring
 * the old value first. Consent and preference calls go to AccountCookieRepository. Preferences
 * come from the repository when fetched remotely and from CookieStore otherwise. isProtected is
 * the single rule used by both setCookie and hasCookie.
 */
package com.dalveren.cookiesmanager

import com.dalveren.app.sdk.modules.AppInfoProvider2
import com.dalveren.cookiesmanager.remote.ApiResult
import com.dalveren.cookiesmanager.remote.AccountCookieRepository
import com.dalveren.cookiesmanager.remote.response.PreferencesResponse
import com.dalveren.cookiesmanager.store.CookieStore
import com.dalveren.sdk.SdkRegistry

internal class ExpiringCookieBackend : CookiesManager() {

    private val remoteApi: AccountCookieRepository by lazy {
        AccountCookieRepository()
    }

    private val protectedCookieNames =
        listOf("SPC_PFB", "_SPC_PFB")

    override fun fetchPreferences(
        shopID: Int,
        fromRemote: Boolean
    ): ApiResult<PreferencesResponse> {
        if (fromRemote) {
            return remoteApi.getPreferences(shopID)
        } else {
            // With no stored response the result is Failure(0), not an empty success.
            return CookieStore.loadResponse()?.let {
                ApiResult.Success(it)
            } ?: ApiResult.Failure(0)
        }
    }

    override fun setCookie(urlString: String?, cookieString: String?): ApiResult<Boolean> {
        if (urlString == null || cookieString == null || getCookieManager() == null) return ApiResult.Failure(0)

        // The name is the trimmed text before the first "=", so " sid =abc; Path=/" gives "sid". A
        // string with no "=" gives an empty name, which fails below.
        val cookieName = cookieString.substringBefore("=", "").trim().ifEmpty { null }

        if (cookieName == null) return ApiResult.Failure(0)

        val existedPreferencesKeys = CookieStore.loadPreferences()

        // A name that is not allowed is dropped without any write, and the call still returns
        // Success(true).
        if (isProtected(cookieName, existedPreferencesKeys)) {
            val expirationTimeExtension = "Thu, 01 Jan 1970 00:00:00 GMT"

            // Expire the existing cookie before setting the new value
            val expiredCookie = "$cookieName=; Expires=$expirationTimeExtension;"
            getCookieManager()?.setCookie(urlString, expiredCookie)
            getCookieManager()?.setCookie(urlString, cookieString)
        }

        return ApiResult.Success(true)
    }

    /**
     * The debug flag is read again on every call, not cached.
     */
    fun isProtected(key: String?, protectedKeys: List<String>?): Boolean {
        if (key == null) return false

        val isDebug =
            (SdkRegistry.modules?.application as AppInfoProvider2?)?.createAppInfo()?.isDebugBuild ?: false
        // Debug builds always keep the login cookies
        if (isDebug && protectedCookieNames.contains(key)) return true

        // A null preferences list allows every name. A loaded list allows only the names it
        // contains, matched exactly and case-sensitively.
        return protectedKeys?.contains(key) ?: true
    }

    override fun hasCookie(cookieName: String?): Boolean {
        return isProtected(cookieName, CookieStore.loadPreferences())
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
