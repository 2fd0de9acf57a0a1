/*
 * Holds the settings for the ccms component. A Builder collects fixed values and defaults, and
 * CcmsConfig reads them through getters that prefer a CcmsSession provider when one is set and
 * otherwise fall back to the builder fields. The getters work on every access, so later changes to
 * the provider or builder show through. Creating a config copies the builder's debug flag into a
 * shared companion switch.
 */
package com.dalveren.ccms

import android.content.Context
import androidx.browser.a_2
import com.dalveren.ccms.interfaces.CcmsLogger
import com.dalveren.ccms.interfaces.CcmsSession
import com.dalveren.ccms.util.CcmsThreadFactory
import java.io.File
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * ccms config class
 */
class CcmsConfig internal constructor(internal val builder: Builder) {

    /**
     * A null provider or a null provider result falls back to the builder field. For example, a
     * provider returning 42 gives 42, and no provider gives builder.userId, which defaults to 0.
     */
    val userId: Long
        get() = builder.provider?.userId() ?: builder.userId

    val deviceId: String
        get() = builder.provider?.getDeviceId() ?: builder.deviceId

    val appVersion: String
        get() = builder.provider?.getSessionId() ?: builder.appVersion

    /**
     * With cacheDir "/data/c" and "/" as separator, the result is "/data/c/ccms_download". Without
     * cacheDir, the folder sits under the app's files directory.
     */
    fun getCacheDir(context: Context): String =
        if (builder.cacheDir != null) {
            "${builder.cacheDir}${File.separator}ccms_download"
        } else {
            "${context.filesDir.absolutePath}${File.separator}ccms_download"
        }

    val executor: ExecutorService
        get() {
            // Shared executor, created on first use
            if (a_2.i == null) {
                a_2.i = Executors.newCachedThreadPool(CcmsThreadFactory())
            }
            return a_2.i
        }

    val region: String
        get() = builder.provider?.getRegion() ?: builder.region

    val tags: Map<String, String>
        get() = if (builder.provider == null || builder.provider?.tag().isNullOrEmpty()) {
            builder.tags
        } else {
            builder.provider?.tag() ?: mutableMapOf()
        }

    internal class Builder {
        var userId: Long = 0
        var cacheDir: String? = null
        var provider: CcmsSession? = null
        var logger: CcmsLogger? = null
        var debugEnabled = false
        val context: Context
        val appSecret: String
        val appKey: String
        val appVersion: String
        val host: String
        var tags: MutableMap<String, String>
        var region: String
        var language: String
        var deviceId: String
        var platform: String

        constructor(context: Context, appVersion: String, host: String) {
            this.context = context
            appSecret = "YOUR_APP_SECRET"
            appKey = "YOUR_APP_KEY"
            this.appVersion = appVersion
            this.host = host
            tags = mutableMapOf()
            region = ""
            language = ""
            deviceId = ""
            platform = ""
        }
    }

    /**
     * Each new config overwrites the shared debug switch, so the config built last decides logging
     * for all of them.
     */
    init {
        debug = builder.debugEnabled
    }

    companion object {
        @JvmField
        var initialized = false

        /**
         * The debug switch (Builder.debugEnabled) of the config last made; the refresher logs
         * its throttle, identity and node details only while it is on.
         */
        @Volatile
        @JvmStatic
        var debug = false

        @JvmStatic
        fun isDebug(): Boolean = debug
    }
}
