package com.dalveren.luban.ccms

import androidx.annotation.Keep
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.annotations.SerializedName

/**
 * Parses the APM part of the CCMS configuration.
 * Get the parsed instance by {@link CcmsApmConfig.getConfig}
 * like:
 * {@code
 *    val isXXEnabled = CcmsApmConfig.getConfig().x
 * }
 */
@Keep
class CcmsApmConfig() : IParse<Config> {
    /**
     * Fallback returned whenever no parsed Config is produced; the same instance is reused, so its
     * configureVersion is overwritten on every call.
     */
    private val _config: Config = Config()
    override fun parseConfig(rawConfig: Any): Config {
        try {
            _config.configureVersion = CCMSProviderManager.get()?.getCCMSConfigureVersion();
            // This bare return exits parseConfig itself, so a parsed result skips the fallback
            // below.
            rawConfig.ifNonNullAs<String, Config> { rawStr ->
                return Gson().fromJson(rawStr, Config::class.java)
            }
        } catch (e: JsonSyntaxException) {
            // Only JsonSyntaxException is caught here; any other exception from parsing reaches
            // the caller. After logging and reporting, the fallback is returned.
            Logger.error(TAG, "parse config error: $e")
            CCMSProviderManager.get()?.reportConfigErrorEvent(e.toString(), null);
        }
        return _config
    }

    companion object {
        private const val TAG = "LuBan.CCMS"

        @JvmStatic
        fun getConfig(): Config {
            // Never null: when no APM parser is registered or it holds no config, a fresh default
            // Config is returned.
            return LubanCommon.getCCMSManager().getActualParser<Config>(CCMSBusiness.APM)
                    ?.getConfig() ?: Config()
        }
    }

    /**
     * Gson builds this through the no-arg constructor, so the initializers below are the values
     * used for keys missing from the JSON.
     */
    @Keep
    class FocusWindowMonitor : BaseSampleCcmsConfig() {
        @SerializedName("sample_rate")
        override var sampleRate = 0

        @SerializedName("sample_white_list")
        var sampleWhiteList = emptyList<String>()

        @SerializedName("virtual_navigation_bar")
        var virtualNavigationBar = false

        @SerializedName("bind_service_times")
        var bindServiceTimes = 0

        @SerializedName("timeout_threshold")
        var timeoutThreshold = 0L

        @SerializedName("delay_bind_time")
        var delayBindTime = 0L

        @SerializedName("opt_times")
        var optTimes = 0

        @SerializedName("back_key_times")
        var backKeyTimes = 0

        @SerializedName("input_down_times")
        var inputDownTimes = 0

        @SerializedName("activity_start_times")
        var activityStartTimes = 0

        @SerializedName("activity_resume_duration")
        var activityResumeDuration = 0L

        @SerializedName("activity_pause_duration")
        var activityPauseDuration = 0L

        @SerializedName("dark_mode_white_list")
        var darkModeWhiteList = emptyList<String>()

        @SerializedName("default_dark_mode")
        var defaultDarkMode = false

        @SerializedName("pause_after_focus_window")
        var pauseAfterFocusWindow = false

        @SerializedName("low_memory_threshold")
        var lowMemoryThreshold = 0L

        @SerializedName("special_model_map")
        var specialModelMap = emptyMap<String, String>()

        @SerializedName("os_version_white_list")
        var osVersionWhiteList = emptyList<Int>()

        @SerializedName("page_black_list")
        var pageBlackList = emptyList<String>()

        @SerializedName("note_log")
        var noteLog = false

        @SerializedName("support_p")
        var supportP = false

        @SerializedName("fix_non_launch")
        var fixNonLaunch = false

        @SerializedName("non_cold_timeout_threshold")
        var nonColdTimeoutThreshold = 0L

        @SerializedName("non_cold_delay_bind_time")
        var nonColdDelayBindTime = 0L

        @SerializedName("start_process_threshold")
        var startProcessThreshold = 0L

        @SerializedName("skip_live_streaming")
        var skipLiveStreaming = false

        @SerializedName("skip_special_pause")
        var skipSpecialPause = false

        @SerializedName("skip_redundant_pause")
        var skipRedundantPause = false

        @SerializedName("focus_window_threshold")
        var focusWindowThreshold = 0L

        /**
         * Compares each declared field in turn, so a new field must be added here too, or two
         * configs differing only in it are treated as equal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is FocusWindowMonitor) return false

            if (sampleRate != other.sampleRate) return false
            if (sampleWhiteList != other.sampleWhiteList) return false
            if (virtualNavigationBar != other.virtualNavigationBar) return false
            if (bindServiceTimes != other.bindServiceTimes) return false
            if (timeoutThreshold != other.timeoutThreshold) return false
            if (delayBindTime != other.delayBindTime) return false
            if (optTimes != other.optTimes) return false
            if (backKeyTimes != other.backKeyTimes) return false
            if (inputDownTimes != other.inputDownTimes) return false
            if (activityStartTimes != other.activityStartTimes) return false
            if (activityResumeDuration != other.activityResumeDuration) return false
            if (activityPauseDuration != other.activityPauseDuration) return false
            if (darkModeWhiteList != other.darkModeWhiteList) return false
            if (defaultDarkMode != other.defaultDarkMode) return false
            if (pauseAfterFocusWindow != other.pauseAfterFocusWindow) return false
            if (lowMemoryThreshold != other.lowMemoryThreshold) return false
            if (specialModelMap != other.specialModelMap) return false
            if (osVersionWhiteList != other.osVersionWhiteList) return false
            if (pageBlackList != other.pageBlackList) return false
            if (noteLog != other.noteLog) return false
            if (supportP != other.supportP) return false
            if (fixNonLaunch != other.fixNonLaunch) return false
            if (nonColdTimeoutThreshold != other.nonColdTimeoutThreshold) return false
            if (nonColdDelayBindTime != other.nonColdDelayBindTime) return false
            if (startProcessThreshold != other.startProcessThreshold) return false
            if (skipLiveStreaming != other.skipLiveStreaming) return false
            if (skipSpecialPause != other.skipSpecialPause) return false
            if (skipRedundantPause != other.skipRedundantPause) return false
            if (focusWindowThreshold != other.focusWindowThreshold) return false

            return true
        }
    }

    /**
     * Description: native monitor config
     */
    @Keep
    data class NativeMonitor(
        @SerializedName("sample_white_list")
        var sampleWhiteList: List<String> = emptyList(),
        @SerializedName("sample_rate")
        override var sampleRate: Int = 0,
        @SerializedName("init_native_monitor_delay")
        var initNativeMonitorDelay: Long = 30000L,
        @SerializedName("enable_monitor_32")
        var enableMonitor32: Int = 0,
        @SerializedName("so_list")
        var soList: List<String> = emptyList(),
        @SerializedName("metric")
        var metric: NMMetric = NMMetric(),
        @SerializedName("log")
        var log: NMLog = NMLog(),
        @SerializedName("ceiling")
        var ceiling: NMCeiling = NMCeiling(),
        @SerializedName("upload")
        var upload: NMUpload = NMUpload(),
        @SerializedName("maps")
        var maps: MAPS = MAPS()
    ) : BaseSampleCcmsConfig()

    /**
     * Description: native monitor metric config
     */
    @Keep
    data class NMMetric(
        @SerializedName("monitor_list")
        var monitorList: List<String> = emptyList(),
        @SerializedName("interval")
        var interval: Long = 30000,
        @SerializedName("interval_collect_level")
        var intervalCollectLevel: Int = NativeMonitor.NMLevel.NM_LEVEL_CONTEXT,
        @SerializedName("analysis")
        var analysis: Boolean = false
    ) {
        /**
         * monitorListDef matches the constructor default of monitorList.
         */
        companion object {
            // =================== default values ===================

            val monitorListDef = emptyList<String>()
        }
    }

    @Keep
    data class NMLog(@SerializedName("monitor_list")
                     val monitorList: List<String> = emptyList(),
                     @SerializedName("interval")
                     val interval: Long = 30000L) {
        companion object {
        }
    }

    @Keep
    data class NMCeiling(@SerializedName("monitor_list") var monitorList: List<String> = emptyList(),
                         @SerializedName("interval")
                         val interval: Long = 30000,
                         @SerializedName("ceiling_file_path")
                         val ceilingFilePath: String = "/data/anr/ceiling_limit_",
                         @SerializedName("ceiling_size")
                         val ceilingSize: Int = 512) {
        companion object {
        }
    }

    /**
     * Unlike the other intervals, which are Long with a default of 30000, this one is an Int with
     * a default of 30.
     */
    @Keep
    data class NMUpload(@SerializedName("task_list") var taskList: List<String> = emptyList(),
                        @SerializedName("interval")
                        val interval: Int = 30) {
        companion object {
            // =================== default values ===================

            val taskListDef = emptyList<String>()
        }
    }

    /**
     * Every constructor parameter has a default, so a no-arg constructor exists and Gson keeps
     * these defaults for keys missing from the JSON.
     */
    @Keep
    data class MAPS(@SerializedName("interval") val interval: Long = 30000L,
                    @SerializedName("monitor_list") val monitorList: List<String> = emptyList()) {
        companion object {
            // =================== default values ===================
            val monitorListDef: List<String> = emptyList()
        }
    }
}
