/*
 * Resolves feature toggles and config values as booleans, ints and strings by checking remote
 * sources in a fixed order and falling back to a local key-value store. Each lookup enters a
 * per-thread guard: a nested lookup on the same thread, or a call made with no user session, reads
 * only the local store. Otherwise a source wins only when its value differs from the caller's
 * default, so a source that returns the default counts as unset. Local store keys come from
 * ToggleKey.toPrefKey, and every key built is recorded in registeredKeys. The store is opened once
 * at initialization, which also registers a StabilityToggleListener.
 */
package com.dalveren.app.stability

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.util.CcmsConfigManager
import com.tencent.mmkv.MMKV
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean

object ToggleUtils {
    private val initialized = AtomicBoolean(false)

    /** Raised by StabilityToggleListener when the feature toggles were updated. */
    @JvmField
    val toggleUpdated = AtomicBoolean(false)

    // Per-thread re-entrancy guard around toggle lookups
    private val guard = object : ThreadLocal<Boolean>() {
        override fun initialValue(): Boolean {
            return false
        }
    }
    /**
     * Holds every ToggleKey built so far; the value is always 0, and putIfAbsent keeps the first
     * instance of keys that are equal.
     */
    private val registeredKeys = ConcurrentHashMap<ToggleKey, Int>()
    @Volatile
    private var prefs: SharedPreferences? = null

    /**
     * Runs on first access to the object, so the store is chosen before any lookup can use it.
     */
    init {
        val app = ShopeeApplication.get()
        if (prefs == null) {
            // Prefer MMKV storage, falling back to the platform SharedPreferences
            prefs = runCatching<SharedPreferences?> {
                if (MMKV.getRootDir() == null) {
                    MMKV.initialize(app)
                }
                MMKV.mmkvWithID("toggle_utils", 1)
            }.getOrElse {
                runCatching { app.getSharedPreferences("toggle_utils", Context.MODE_PRIVATE) }.getOrNull()
            }
        }
        StabilityToggleListener(this).register()
    }

    // Returns true when only the local store may be read: nested lookup on this thread, or no user session
    @SuppressLint("LogNotTimber")
    private fun enterGuard(): Boolean {
        if (guard.get()) {
            Exception()
            return true
        }
        guard.set(true)
        val app = ShopeeApplication.get()
        if (
            app == null ||
            app.userComponent == null
        ) {
            releaseGuard()
            return true
        }
        return false
    }

    private fun buildKey(kind: Int, value: Any, keyName: String, suffix: String?, scope: String?): ToggleKey =
        ToggleKey(kind, value, keyName, suffix, scope).also { key ->
            registeredKeys.putIfAbsent(key, 0)
        }

    @JvmStatic
    fun isToggleOn(key: String, module: String?, feature: String?, default: Boolean): Boolean {
        // Captured before enterGuard so that only the outermost call on this thread clears the
        // guard; a nested call sees the guard already set and leaves it for its caller.
        val outer = !guard.get()
        try {
            if (enterGuard()) {
                // With kind 1, toPrefKey returns the bare key name, so the local boolean is stored
                // under key itself.
                val k = buildKey(1, default, key, module, feature)
                return prefs?.getBoolean(k.toPrefKey(), default) ?: default
            }

            var finalResult = default

            if (feature != null) {
                val timingEnabled = ShopeeApplication.get()?.userComponent
                    ?.timingUtil?.isFeatureEnabled(feature, default)
                    ?: default
                if (timingEnabled != default) {
                    finalResult = timingEnabled
                }
            }

            if (finalResult == default) {
                val expValue = ShopeeApplication.get()?.userComponent
                    ?.appUtils?.getExperimentValue(key)
                    .orEmpty()

                val expResult = when {
                    expValue.isEmpty() -> default
                    // Only "on" and "true" mean true; any other non-empty string, such as "1",
                    // gives false.
                    expValue == "on" || expValue == "true" -> true
                    else -> false
                }

                if (expResult != default) {
                    finalResult = expResult
                }
            }
            // CCMS values are trusted only while the config manager's user is the same object as
            // the current user component.
            val isCcmsOnSameUser = CcmsConfigManager.appUser != null &&
                    CcmsConfigManager.appUser == ShopeeApplication.get()?.userComponent

            if (finalResult == default && !module.isNullOrEmpty() && isCcmsOnSameUser) {
                val ccmsValue = ShopeeApplication.get()?.userComponent
                    ?.ccmsConfig?.getBooleanConfig(module, key, default)
                    ?: default

                if (ccmsValue != default) {
                    finalResult = ccmsValue
                }
            }

            // The local store is read only when CCMS belongs to another user or none; with a
            // matching CCMS user, an unchanged result returns the default even if the store holds
            // a different value.
            if (finalResult == default && !isCcmsOnSameUser) {
                val k = buildKey(1, default, key, module, feature)
                return prefs?.getBoolean(k.toPrefKey(), default) ?: default
            }

            return finalResult
        } finally {
            if (outer) releaseGuard()
        }
    }

    @SuppressLint("LogNotTimber")
    fun getIntValue(default: Int, key: String, module: String?): Int {
        val outer = !guard.get()
        try {
            if (enterGuard()) {
                return getIntFromPrefs(key, default, module)
            }

            val expValue = ShopeeApplication.get()?.userComponent
                ?.appUtils?.getExperimentValue(key)
                .orEmpty()

            val expInt = if (expValue.isNotEmpty()) {
                // A value that does not parse as an int, such as "abc", is treated as unset and
                // gives the default.
                runCatching { expValue.toInt() }.getOrElse { default }
            } else {
                default
            }

            if (default != expInt) {
                return expInt
            }

            val isCcmsOnSameUser = CcmsConfigManager.appUser != null &&
                    CcmsConfigManager.appUser == ShopeeApplication.get()?.userComponent

            val ccmsValue = if (!module.isNullOrEmpty() && isCcmsOnSameUser) {
                ShopeeApplication.get()?.userComponent
                    ?.ccmsConfig?.getIntConfig(module, key, default)
                    ?: default
            } else {
                default
            }

            if (ccmsValue != default) {
                return ccmsValue
            }

            // On this path ccmsValue equals default, so a matching CCMS user gets the default and
            // the local store is never read.
            return when {
                isCcmsOnSameUser -> ccmsValue
                else -> getIntFromPrefs(key, default, module)
            }
        } finally {
            if (outer) releaseGuard()
        }
    }

    fun getStringValue(key: String, module: String?, default: String): String {
        val outer = !guard.get()
        try {
            if (enterGuard()) {
                return getStringFromPrefs(key, type = 2, default = default, suffix = module)
            }
            val expValue = ShopeeApplication.get()?.userComponent
                ?.appUtils?.getExperimentValue(key)
                .orEmpty()
                .ifEmpty { default }

            if (default != expValue) {
                return expValue
            }

            val isCcmsOnSameUser = CcmsConfigManager.appUser != null &&
                    CcmsConfigManager.appUser == ShopeeApplication.get()?.userComponent

            val ccmsValue = if (!module.isNullOrEmpty() && isCcmsOnSameUser) {
                ShopeeApplication.get()?.userComponent
                    ?.ccmsConfig?.getStringConfig(module, key, default)
                    ?: default
            } else {
                default
            }

            if (default != ccmsValue) {
                return ccmsValue
            }

            return when {
                isCcmsOnSameUser -> ccmsValue
                else -> getStringFromPrefs(key, type = 2, default = default, suffix = module)
            }
        } finally {
            if (outer) releaseGuard()
        }
    }

    fun getRawString(key: String, default: String): String {
        val outer = !guard.get()
        try {
            if (enterGuard()) {
                return getStringFromPrefs(key, type = 4, default = default)
            }
            // Reads getFeatureValue rather than experiment values, and CCMS is never consulted
            // here.
            val configValue = ShopeeApplication.get()?.userComponent
                ?.appUtils?.getFeatureValue(key)
                ?: default

            if (default != configValue) {
                return configValue
            }

            // Unlike the other getters, this falls back to the local store whenever the feature
            // value equals the default, whatever the CCMS user.
            return getStringFromPrefs(key, type = 4, default = default)
        } finally {
            if (outer) releaseGuard()
        }
    }

    /**
     * Identifies one stored value; the default passed in is kept as value but is left out of
     * equality, so keys that differ only by their default are equal.
     */
    class ToggleKey(
        val kind: Int,
        val value: Any,
        val keyName: String,
        val suffix: String?,
        val scope: String?
    ) {
        /**
         * Kind 0 takes its kind from the type of value, while the appended digit still comes from
         * kind itself. For example, kind 4 with keyName "a" gives "a4", and kind 5 with suffix "m"
         * and a null scope gives "a5mnull".
         */
        fun toPrefKey(): String {
            val k = if (kind == 0) {
                when (value) {
                    is Boolean -> 1
                    is Int -> 3
                    is String -> 2
                    else -> 0
                }
            } else kind

            return when (k) {
                1, 2, 3 -> keyName
                4 -> "$keyName$kind"
                else -> "$keyName$kind$suffix$scope"
            }
        }

        override fun equals(other: Any?): Boolean {
            if (other !is ToggleKey) return false
            return keyName == other.keyName &&
                    scope == other.scope &&
                    kind == other.kind &&
                    suffix == other.suffix
        }

        /**
         * Uses the same four fields as equals, so equal keys always hash alike.
         */
        override fun hashCode(): Int {
            return keyName.hashCode() + kind + (suffix?.hashCode() ?: 0) + (scope?.hashCode() ?: 0)
        }
    }

    private fun getIntFromPrefs(key: String, default: Int, suffix: String?): Int {
        // Kind 3 maps to the bare key name, and scope is always null for int keys.
        val k = buildKey(3, default, key, suffix, null)
        return prefs?.getInt(k.toPrefKey(), default) ?: default
    }

    /**
     * The type doubles as the ToggleKey kind: 2 stores under the bare key name, and 4 appends "4".
     */
    private fun getStringFromPrefs(key: String, type: Int, default: String, suffix: String? = null): String {
        val k = buildKey(type, default, key, suffix, null)
        return prefs?.getString(k.toPrefKey(), default) ?: default
    }

    /**
     * Clearing the flag lets the next top-level lookup on this thread consult the remote sources
     * again.
     */
    private fun releaseGuard() {
        guard.set(false)
    }
}
