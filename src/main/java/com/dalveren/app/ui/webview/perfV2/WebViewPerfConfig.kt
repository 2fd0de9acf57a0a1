/*
 * Holds the webview perf v2 settings, parsed from a JSON string in the config store on the first
 * access to lazyConfig and cached for the life of the process. A missing or empty string gives all
 * defaults. A read or parse exception is logged and also gives defaults. Keys missing from valid
 * JSON fall back one field at a time.
 */
package com.dalveren.app.ui.webview.perfV2

import com.ixtefen.android.appkit.logging.AppLogger
import com.dalveren.app.application.ShopeeApplication
import org.json.JSONObject

object WebViewPerfConfig {

    data class Config(
        val enabled: Boolean = false,
        val sampleRate: Int = 20,
        val lcpObserverTimeout: Long = 8000L,
        val fallbackReportTimeout: Long = 3000L
    )

    /**
     * Lazy-load CCMS config on first access.
     */
    val lazyConfig: Config by lazy {
        /**
         * runCatching catches both config-store and JSONObject exceptions, so lazy initialisation
         * never throws.
         */
        runCatching {
            val userComponent = ShopeeApplication.get().userComponent
            val jsonStr =
                userComponent.configStore()
                    .getString("spp_webview_config", "webview_perf_v2_config", null)
            AppLogger.debug("WebViewPerfConfig loadConfig jsonStr=$jsonStr")
            // return@runCatching leaves only the lambda, so the default Config still goes through
            // getOrDefault and the final log.
            if (jsonStr.isNullOrEmpty()) return@runCatching Config()

            val json = JSONObject(jsonStr)
            // For example, {"enabled":true} gives enabled=true, sampleRate 20 and both timeouts at
            // their defaults.
            Config(
                enabled = json.optBoolean("enabled", false),
                sampleRate = json.optInt("sample_rate", 20),
                lcpObserverTimeout = json.optLong("lcp_observer_timeout", 8000L),
                fallbackReportTimeout = json.optLong("fallback_report_timeout", 3000L)
            )
        }.onFailure { e ->
            AppLogger.error("WebViewPerfConfig Failed to read/parse CCMS config, using defaults: $e")
        }.getOrDefault(Config()).also {
            // Logs the effective config on every path, including the fallback ones.
            AppLogger.debug(
                "WebViewPerfConfig Config: enabled=${it.enabled}, sampleRate=${it.sampleRate}, lcpObserverTimeout=${it.lcpObserverTimeout}, fallbackReportTimeout=${it.fallbackReportTimeout}"
            )
        }
    }
}
