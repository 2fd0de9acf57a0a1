/*
 * Copies an ordinary prefs file into MMKV the first time it is requested and marks the key as
 * migrated; if any step throws, it returns the ordinary prefs instead.
 */
package com.dalveren.app.mmkv

import android.content.SharedPreferences
import com.dalveren.app.application.ShopeeApplication

class MigrationRunner(
        private val userId: Int,
        private val context: ShopeeApplication,
        private val key: String
) : (String) -> SharedPreferences {
    override fun invoke(p1: String): SharedPreferences {
        System.currentTimeMillis()
        val oldPrefs = context.getPreferences(userId, key)!!
        val newPrefs = MmkvSharedPreferences(key)
        try {
            // Wipes the MMKV file first, so entries left over from an earlier unfinished attempt
            // don't mix with the copied values.
            newPrefs.storage.mmkv.clearAll()
            newPrefs.migrateFrom(oldPrefs)
            // The mark is set only after the copy succeeds, so a failed copy leaves the key
            // unmarked.
            MmkvPrefsFactory.migrationStore.value?.putBoolean(key, true)
            return MigratedSharedPreferences(oldPrefs, key)
        } catch (t: Throwable) {
            MmkvPrefsFactory.reportThrowable(t)
            return MmkvPrefsFactory.openPrefs(userId, context, key)
        } finally {
            System.currentTimeMillis()
        }
    }
}
