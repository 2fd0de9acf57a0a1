package com.dalveren.leego.dre.base.log

import android.content.Context
import android.content.SharedPreferences

/**
 * The stored log options of the debug screen, kept in the "dre_debug_log" preferences once
 * ensureSp has been given a context; before that every read gives the default.
 */
object DebugLogUtils {

    private const val SP_NAME = "dre_debug_log"
    private const val KEY_LOG_ENABLE = "log_enable"
    private const val KEY_DISK_LOG_ENABLE = "disk_log_enable"
    private const val KEY_MAX_FILE_COUNT = "max_file_count"
    private const val KEY_WRITE_IMPRESSION = "write_impression"
    private const val KEY_WRITE_CALLBACK = "write_callback"

    private var sp: SharedPreferences? = null

    fun ensureSp(context: Context?) {
        if (sp == null && context != null) {
            sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
        }
    }

    var logEnable: Boolean
        get() = sp?.getBoolean(KEY_LOG_ENABLE, false) ?: false
        set(value) {
            sp?.edit()?.putBoolean(KEY_LOG_ENABLE, value)?.apply()
        }

    var diskLogEnable: Boolean
        get() = sp?.getBoolean(KEY_DISK_LOG_ENABLE, false) ?: false
        set(value) {
            sp?.edit()?.putBoolean(KEY_DISK_LOG_ENABLE, value)?.apply()
        }

    var maxFileCount: Int
        get() = sp?.getInt(KEY_MAX_FILE_COUNT, DRELogger.MAX_LOG_FILE_COUNT) ?: DRELogger.MAX_LOG_FILE_COUNT
        set(value) {
            sp?.edit()?.putInt(KEY_MAX_FILE_COUNT, value)?.apply()
        }

    var writeImpression: Boolean
        get() = sp?.getBoolean(KEY_WRITE_IMPRESSION, false) ?: false
        set(value) {
            sp?.edit()?.putBoolean(KEY_WRITE_IMPRESSION, value)?.apply()
        }

    var writeCallBack: Boolean
        get() = sp?.getBoolean(KEY_WRITE_CALLBACK, false) ?: false
        set(value) {
            sp?.edit()?.putBoolean(KEY_WRITE_CALLBACK, value)?.apply()
        }
}
