package com.dalveren.app.util

import android.content.Context
import android.content.SharedPreferences
import com.dalveren.app.application.ShopeeApplication
import java.util.concurrent.ConcurrentHashMap

/**
 * Remembers the app's directory paths (files, cache, external files by type) with the time each
 * was read, so the application can answer them without asking the system each time. The entries
 * are kept in a preferences file of the base context (never through the application's own
 * directory getters, which read this cache).
 */
object PathCache {

    private const val PREFS_NAME = "path_cache"
    private const val SEPARATOR = '|'

    /** False until [init] has loaded the stored entries; the application then asks the system. */
    @Volatile
    @JvmStatic
    var enabled: Boolean = false
        private set

    @JvmStatic
    val cache: MutableMap<String, Entry> = ConcurrentHashMap()

    private var prefs: SharedPreferences? = null

    /** Loads the stored entries once the application has its base context; later calls do nothing. */
    @JvmStatic
    @Synchronized
    fun init() {
        if (enabled) {
            return
        }
        val context = ShopeeApplication.instance?.baseContext ?: return
        val preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        for ((key, value) in preferences.all) {
            val text = value as? String ?: continue
            val index = text.lastIndexOf(SEPARATOR)
            if (index <= 0) {
                continue
            }
            val timestamp = text.substring(index + 1).toLongOrNull() ?: continue
            cache[key] = Entry(key, text.substring(0, index), timestamp)
        }
        prefs = preferences
        enabled = true
    }

    /** Stores [entry] so that the next launch reads it back. */
    @JvmStatic
    fun persist(entry: Entry) {
        prefs?.edit()?.putString(entry.key, entry.path + SEPARATOR + entry.timestamp)?.apply()
    }

    data class Entry(val key: String, val path: String, val timestamp: Long)
}
