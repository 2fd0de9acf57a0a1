/*
 * Builds the prefs returned for a key already marked as migrated: the result of
 * MmkvPrefsFactory.openPrefs, wrapped in MigratedSharedPreferences under the same key.
 */
package com.dalveren.app.mmkv

import android.content.SharedPreferences
import com.dalveren.app.application.ShopeeApplication

class PrefsWrapperFactory(
        private val userId: Int,
        private val context: ShopeeApplication,
        private val key: String
) : (String) -> SharedPreferences {
    override fun invoke(p1: String): SharedPreferences =
            MigratedSharedPreferences(
                    MmkvPrefsFactory.openPrefs(userId, context, key),
                    key
            )
}
