/*
 * Reads the cached preferences response back out of SharedPreferences. It shares one lazily
 * created CookieDataStore with the repository that writes the cache. If a stored value fails to
 * parse, it is overwritten with the empty-JSON default and the result is parsed from that default
 * instead of throwing.
 */
package com.dalveren.cookiesmanager.store

import com.dalveren.cookiesmanager.remote.response.PreferencesResponse
import com.dalveren.sdk.util.GsonHolder

internal object CookieStore {

    private object CookieDataStoreFactory : Function0<CookieDataStore> {
        override fun invoke(): CookieDataStore {
            return CookieDataStore()
        }
    }

    val dataStoreLazy: Lazy<CookieDataStore> = kotlin.lazy(CookieDataStoreFactory)

    fun loadResponse() : PreferencesResponse? {
        val cachedRequest = dataStoreLazy.value.openPreferences()
        // Null when there is no application context yet.
        if (cachedRequest == null)
            return null
        return try {
            // When nothing has been stored yet, getString returns the "{}" default, which is then
            // parsed.
            GsonHolder.gson.fromJson<PreferencesResponse>(cachedRequest.preferences
                    .getString(cachedRequest.key, cachedRequest.defaultValue), cachedRequest.token.type)
        } catch (ex: Exception) {
            cachedRequest.preferences
                    .edit()
                    .putString(cachedRequest.key, cachedRequest.defaultValue)
                    .apply()
            GsonHolder.gson.fromJson<PreferencesResponse>(cachedRequest.defaultValue, cachedRequest.token.type)
        }
    }

    /**
     * Null if the store is unavailable or if the response or its data is absent.
     */
    fun loadPreferences(): List<String>? = loadResponse()?.data?.allowedFeSetCookies
}
