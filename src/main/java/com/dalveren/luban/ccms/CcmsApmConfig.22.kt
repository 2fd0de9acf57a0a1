package com.dalveren.luban.ccms

import com.google.gson.annotations.SerializedName

/**
 * Holds no state of its own, only the nested JSON-mapped config types.
 */
class CcmsApmConfig {
    /**
     * Every parameter has a default, so Kotlin also emits a no-arg constructor. Gson uses it, so
     * keys missing from the JSON keep these defaults rather than becoming zero or null.
     */
    data class CpuMonitor constructor(
        @SerializedName("sample_rate")
        override var sampleRate: Int = 0,
        @SerializedName("sample_white_list")
        var sampleWhiteList: List<String> = emptyList(),
        @SerializedName("enable")
        var enable: Boolean = false,
        @SerializedName("collect_anr_interval")
        var collectAnrInterval: Int = -1,
        @SerializedName("threads_for_anr")
        var threadsForAnr: Boolean = false,
        @SerializedName("anr_sample_cnt")
        var anrSampleCnt: Int = 10,
        @SerializedName("report_thread_in_anr")
        var reportThreadInAnr: Boolean = false,
        @SerializedName("run_whitelist")
        var runWhite: List<String> = arrayListOf()
    ) : BaseSampleCcmsConfig()

    /**
     * As with CpuMonitor, defaults survive absent keys. Unlike the other two configs, the sample
     * rate here defaults to 10000 rather than 0.
     */
    data class LiteWindow constructor(
        @SerializedName("sample_rate")
        override var sampleRate: Int = 10000,
        @SerializedName("sample_white_list")
        var sampleWhiteList: List<String> = emptyList(),
        var enable: Boolean = false,
        var osVersions: List<Int> = listOf(28, 29, 30, 31, 32, 33, 34),
        @SerializedName("brand_black_list")
        var brandBlackList: List<String> = emptyList(),
        @SerializedName("model_black_list")
        var modelBlackList: List<String> = emptyList(),
        @SerializedName("delay_show")
        var delayShow: Long = 4000,
        var alive: Long = 5000,
        var interval: Long = 4000,
        @SerializedName("max_show_times")
        var maxShowTimes: Int = 10,
        @SerializedName("max_click_times")
        var maxClickTimes: Int = 10,
        @SerializedName("on_restart")
        var onRestart: Boolean = false,
        @SerializedName("page_id")
        var pageIds: List<String> = emptyList()
    ) : BaseSampleCcmsConfig()

    /**
     * This is a plain class rather than a data class, so it has no generated equals, hashCode or
     * copy. Gson's no-arg construction still runs the property initializers, so absent keys keep
     * these defaults.
     */
    class FocusWindowMonitor : BaseSampleCcmsConfig() {

        @SerializedName("sample_rate")
        override var sampleRate: Int = 0

        @SerializedName("sample_white_list")
        var sampleWhiteList = listOf<String>()

        @SerializedName("virtual_navigation_bar")
        var virtualNavigationBar: Boolean = false

        @SerializedName("bind_service_times")
        var bindServiceTimes: Int = 0

        @SerializedName("timeout_threshold")
        var timeoutThreshold: Long = 0

        @SerializedName("delay_bind_time")
        var delayBindTime: Long = 0

        @SerializedName("opt_times")
        var optTimes: Int = 0

        @SerializedName("back_key_times")
        var backKeyTimes: Int = 0

        @SerializedName("input_down_times")
        var inputDownTimes: Int = 0

        @SerializedName("activity_start_times")
        var activityStartTimes: Int = 0

        @SerializedName("activity_resume_duration")
        var activityResumeDuration: Long = 0

        @SerializedName("activity_pause_duration")
        var activityPauseDuration: Long = 0

        @SerializedName("dark_mode_white_list")
        var darkModeWhiteList = listOf<String>()

        @SerializedName("default_dark_mode")
        var defaultDarkMode: Boolean = false

        @SerializedName("pause_after_focus_window")
        var pauseAfterFocusWindow: Boolean = false

        @SerializedName("low_memory_threshold")
        var lowMemoryThreshold: Long = 0

        @SerializedName("special_model_map")
        var specialModelMap = emptyMap<String, String>()

        @SerializedName("os_version_white_list")
        var osVersionWhiteList = mutableListOf<Int>()

        @SerializedName("page_black_list")
        var pageBlackList = listOf<String>()

        @SerializedName("note_log")
        var noteLog: Boolean = false

        @SerializedName("support_p")
        var supportP: Boolean = false

        @SerializedName("fix_non_launch")
        var fixNonLaunch: Boolean = false

        @SerializedName("non_cold_timeout_threshold")
        var nonColdTimeoutThreshold: Long = 0

        @SerializedName("non_cold_delay_bind_time")
        var nonColdDelayBindTime: Long = 0

        @SerializedName("start_process_threshold")
        var startProcessThreshold: Long = 0

        @SerializedName("skip_live_streaming")
        var skipLiveStreaming: Boolean = false
        @SerializedName("skip_special_pause")
        var skipSpecialPause: Boolean = false
        @SerializedName("skip_redundant_pause")
        var skipRedundantPause: Boolean = false

        @SerializedName("focus_window_threshold")
        var focusWindowThreshold: Long = 0

    }
}
