/*
 * Pass-through cookie backend, used when remote cookie handling is off. Every cookie string is
 * written unchanged, and every name is reported as present. All preference and consent calls
 * return Failure(0) without doing anything else.
 */
package com.dalveren.cookiesmanager

import com.dalveren.cookiesmanager.remote.ApiResult
import com.dalveren.cookiesmanager.remote.response.PreferencesResponse

internal class SetCookieBackend : CookiesManager() {
    override fun fetchPreferences(shopID: Int, fromRemote: Boolean): ApiResult<PreferencesResponse> {
        return ApiResult.Failure(0)
    }

    override fun setCookie(urlString: String?, cookieString: String?): ApiResult<Boolean> {
        // Fails when either argument is null or no cookie manager is available. Otherwise the
        // whole string, attributes included, goes to the cookie manager as given.
        if (urlString == null || cookieString == null || getCookieManager() == null){
            return ApiResult.Failure(0)
        }
        getCookieManager()?.setCookie(urlString, cookieString)
        return ApiResult.Success(true)
    }

    override fun hasCookie(cookieName: String?): Boolean {
        return true
    }

    override fun getCookieString(cookieName: String?): String {
        return CookiesManager.getCookie(cookieName)
    }

    override fun fetchConsent(shopID: Int): ApiResult<PreferencesResponse> {
        return ApiResult.Failure(0)
    }

    override fun fetchCookiePolicy(shopID: Int): ApiResult<PreferencesResponse> {
        return ApiResult.Failure(0)
    }

    override fun updatePreferences(shopID: Int, preferences: ArrayList<Any>): ApiResult<*> {
        return ApiResult.Failure(0)
    }
}
