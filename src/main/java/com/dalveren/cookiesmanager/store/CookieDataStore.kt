/*
 * Opens the private SharedPreferences file that caches the preferences response and pairs it with
 * a Gson type token for PreferencesResponse.
 */
package com.dalveren.cookiesmanager.store

import android.content.Context
import com.google.gson.reflect.TypeToken
import com.dalveren.cookiesmanager.CookieManagerHolder
import com.dalveren.cookiesmanager.remote.response.PreferencesResponse
import com.dalveren.cookiesmanager.util.StoredPreference

class CookieDataStore {

    fun openPreferences(): StoredPreference<PreferencesResponse>? =
            CookieManagerHolder.appContext?.getSharedPreferences("COOKIE_MANAGER_PREF", Context.MODE_PRIVATE)?.run {
                StoredPreference(
                        this,
                        object : TypeToken<PreferencesResponse>() {}
                )
            }
}
