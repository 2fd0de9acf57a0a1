/*
 * Decides, for each prefs name, between the MMKV migration path and the ordinary application
 * prefs. getSharedPreferences sends a request through PrefsCache to PrefsWrapperFactory or
 * MigrationRunner only when migration is switched on remotely, the name is in anrKeyList and
 * userId is 0. Every other request loses its migrated mark and goes to openPrefs. The
 * migrationStore MMKV file holds one boolean per migrated name, and MigrationRunner writes to it.
 */
package com.dalveren.app.mmkv

import android.content.SharedPreferences
import android.util.Log
import com.ixtefen.android.appkit.logging.AppLogger
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.apm.anr.AnrOptConfig
import com.dalveren.app.apm.LuBanMgr
import com.dalveren.app.util.sharedpref.CachedSharedPreferences
import com.tencent.mmkv.MMKV

object MmkvPrefsFactory {
    /**
     * Null when MMKV can't be opened; every read goes through ?., so a null store makes every name
     * look unmigrated and makes migrationEnabled false.
     */
    @JvmField
    val migrationStore = lazy(MigrationStoreLoader)

    @JvmField
    val migrationEnabled = lazy(MigrationFlagLoader)

    @JvmStatic
    fun getSharedPreferences(
        userId: Int,
        context: ShopeeApplication,
        key: String,
    ): SharedPreferences {
        // migrationEnabled is checked first, so anrKeyList loads only once migration is on; for
        // example, apm_sg requested with userId 1 skips this block.
        if (migrationEnabled.value && key in MmkvKeys.anrKeyList.value && userId == 0) {
            // A stored true means an earlier MigrationRunner finished for this name; anything
            // else, including a missing store, starts a new migration.
            return if (migrationStore.value?.getBoolean(key, false) == true) {
                PrefsCache.getOrCreate(key, PrefsWrapperFactory(userId, context, key))
            } else {
                PrefsCache.getOrCreate(key, MigrationRunner(userId, context, key))
            }
        }

        // If the name becomes eligible again, the missing mark makes MigrationRunner clear its
        // MMKV file and copy the ordinary prefs afresh instead of reusing older MMKV data.
        if (migrationStore.value?.getBoolean(key, false) == true) {
            migrationStore.value?.removeValueForKey(key)
        }
        return openPrefs(userId, context, key)
    }

    @JvmStatic
    fun openPrefs(userId: Int, context: ShopeeApplication, key: String): SharedPreferences {
        // The non-blocking switch is read once, guarded by the class lock
        if (!CachedSharedPreferences.initialized) {
            synchronized(CachedSharedPreferences::class.java) {
                if (!CachedSharedPreferences.initialized) {
                    try {
                        CachedSharedPreferences.sharedInstance =
                                context.getPreferences(0, "non_blocking_sharedpref")
                        CachedSharedPreferences.nonBlockingEnabled =
                                CachedSharedPreferences.sharedInstance?.getBoolean("use_non_blocking_logic", true) ?: false
                    } catch (e: Exception) {
                        AppLogger.d(e)
                    }
                    // Set even after an exception, so a failed read is not repeated and the switch
                    // keeps the value it already had.
                    CachedSharedPreferences.initialized = true
                }
            }
        }
        if (CachedSharedPreferences.nonBlockingEnabled) {
            var preferences: SharedPreferences = context.getPreferences(userId, key)!!
            if (CachedSharedPreferences.nonBlockingEnabled) {
                val cache = CachedSharedPreferences.instances.value
                // The cache is keyed by name only: the first caller wraps its own prefs, and later
                // calls for that name get that same wrapper.
                var cached = cache[key]
                if (cached == null) {
                    cached = CachedSharedPreferences(preferences, key)
                    cache[key] = cached
                }
                preferences = cached
            }
            return preferences
        }
        return context.getPreferences(userId, key)!!
    }

    @JvmStatic
    fun reportError(msg: String?, extras: String?) {
        if (msg == null) {
            return
        }

        LuBanMgr.getNonFatalTracker().reportWithExtras(MmkvErrorLog(msg), extras)
    }

    @JvmStatic
    fun reportThrowable(t: Throwable) {
        Log.getStackTraceString(t)
        LuBanMgr.getNonFatalTracker().report(MmkvErrorLog(t))
    }

    // Default prefs migrated to MMKV when no list is configured remotely.
    object MmkvKeys {
        @JvmField
        val sharedPrefKeys = setOf(
            "apm_sg",
            "provider_config",
            "data_point_store",
            "plugin_manager_pref",
            "fzlogger",
            "TRACKER_CONFIG",
            "com.facebook.sdk.appEventPreferences",
            "WebViewChromiumPrefs",
            "com.facebook.sdk.USER_SETTINGS"
        )

        @JvmField
        val anrKeyList = lazy(AnrKeyListLoader)

        private object AnrKeyListLoader : () -> Set<String> {
            override fun invoke(): Set<String> {
                // A value is taken only if it is a Set, and its element type is not checked; null
                // or any other type falls back to sharedPrefKeys.
                return AnrOptConfig.getByKey("anr_opt_pref_to_mmkv_list") as? Set<String> ?: sharedPrefKeys
            }
        }
    }

    private object MigrationFlagLoader : () -> Boolean {
        override fun invoke(): Boolean {
            val store = migrationStore.value ?: return false

            val enabled = AnrOptConfig.getOrDefault(false, "anr_opt_migrate_shared_prefs_to_mmkv")
            // Turning the remote flag off clears every migration mark, so turning it back on
            // migrates each name again.
            if (!enabled) {
                store.clearAll()
            }
            return enabled
        }
    }

    // Store recording which prefs have already been migrated
    private object MigrationStoreLoader : () -> MMKV? {
        override fun invoke(): MMKV? {
            return try {
                if (MMKV.getRootDir() == null) {
                    MMKV.initialize(ShopeeApplication.getInstance())
                }

                MMKV.mmkvWithID("shared_prefs_to_migration_store")
            } catch (t: Throwable) {
                reportThrowable(t)
                null
            }
        }
    }
}
