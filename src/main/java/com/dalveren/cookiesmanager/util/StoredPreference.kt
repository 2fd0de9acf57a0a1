/*
 * Bundles a SharedPreferences file and a Gson type token with the fixed key and empty-JSON default
 * for one value.
 */
package com.dalveren.cookiesmanager.util

import android.content.SharedPreferences
import com.google.gson.reflect.TypeToken

class StoredPreference<out T>(
    val preferences: SharedPreferences,
    val token: TypeToken<out T>
) {
    val key = "COOKIE_PREFERENCE_RESPONSE_KEY"
    val defaultValue = "{}"
}
