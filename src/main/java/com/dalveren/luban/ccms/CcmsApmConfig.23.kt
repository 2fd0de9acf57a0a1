package com.dalveren.luban.ccms

import com.google.gson.annotations.SerializedName

/**
 * Every constructor parameter has a default, so Gson can use a no-arg constructor and keeps these
 * defaults for missing keys. An explicit JSON null is still written in by reflection, bypassing
 * Kotlin's non-null types.
 */
data class CcmsApmConfig(
    // 是否开启ApmFrostedGlass
    @SerializedName("enable")
    val enable: Boolean = false,
    @SerializedName("page_info")
    var pageInfo: MutableList<String> = mutableListOf(),
    @SerializedName("trigger_cnt_limit")
    val triggerCntLimit: Int = 3,

    // FocusWindow Monitor
    @SerializedName("focus_window_monitor")
    val focusWindowMonitor: FocusWindowMonitor = FocusWindowMonitor()
) {
    var opReportInterval: Int = 0// 统计上报阈值

    /**
     * sampleRate overrides the property from BaseSampleCcmsConfig. A missing focus_window_monitor
     * key yields an instance holding every default below.
     */
    data class FocusWindowMonitor(
        //------ FocusWindowMonitor核心配置 ------//
        // 采样阈值
        @SerializedName("sample_rate")
        override var sampleRate: Int = 10000,

        // 采样白名单
        @SerializedName("sample_white_list")
        var sampleWhiteList: List<String> = listOf(),

        // 手机虚拟导航栏
        @SerializedName("virtual_navigation_bar")
        var virtualNavigationBar: Boolean = true,

        // BindService次数
        @SerializedName("bind_service_times")
        var bindServiceTimes: Int = 1,

        // TimeoutThreshold
        @SerializedName("timeout_threshold")
        var timeoutThreshold: Long = 4500L,

        // (按键事件)后续多久bindService
        @SerializedName("delay_bind_time")
        var delayBindTime: Long = 4000,

        // OPT次数
        @SerializedName("opt_times")
        var optTimes: Int = 1,

        // BACK_KEY次数
        @SerializedName("back_key_times")
        var backKeyTimes: Int = 5,

        // INPUT_DOWN次数
        @SerializedName("input_down_times")
        var inputDownTimes: Int = 1,

        // 页面启动次数
        @SerializedName("activity_start_times")
        var activityStartTimes: Int = 4,

        // 页面Resume耗时要求
        @SerializedName("activity_resume_duration")
        var activityResumeDuration: Long = 6000,

        // 页面Pause耗时要求
        @SerializedName("activity_pause_duration")
        var activityPauseDuration: Long = 4000,

        // 深色白名单（默认深色模式）
        @SerializedName("dark_mode_white_list")
        var darkModeWhiteList: List<String> = listOf(),

        // 默认深色模式
        @SerializedName("default_dark_mode")
        var defaultDarkMode: Boolean = false,

        // 是否手动pause
        @SerializedName("pause_after_focus_window")
        var pauseAfterFocusWindow: Boolean = false,

        // Java内存阈值
        @SerializedName("low_memory_threshold")
        var lowMemoryThreshold: Long = 200000L,

        // SpecialModel
        @SerializedName("special_model_map")
        var specialModelMap: Map<String, String> = HashMap(),

        // OS 版本白名单上报
        @SerializedName("os_version_white_list")
        var osVersionWhiteList: List<Int> = listOf(),

        // ActivityPageBlackList
        @SerializedName("page_black_list")
        var pageBlackList: List<String> = ArrayList<String>().apply {
            // Supplying page_black_list replaces this whole list, so "LiveStreaming" stays blocked
            // only if the new list repeats it.
            this.add("LiveStreaming")
        },

        // 是否打印NoteLog
        @SerializedName("note_log")
        var noteLog: Boolean = true,

        @SerializedName("support_p")
        var supportP: Boolean = false,

        // 非冷启FixNonLaunch
        @SerializedName("fix_non_launch")
        var fixNonLaunch: Boolean = false,

        // 非冷启TimeoutThreshold
        @SerializedName("non_cold_timeout_threshold")
        var nonColdTimeoutThreshold: Long = 5000L,

        // 非冷启BindService起秒数
        @SerializedName("non_cold_delay_bind_time")
        var nonColdDelayBindTime: Long = 4000L,

        @SerializedName("start_process_threshold")
        var startProcessThreshold: Long = 3000L,

        // 直播页跳过
        @SerializedName("skip_live_streaming")
        var skipLiveStreaming: Boolean = false,

        // 特殊Pause状态过滤
        @SerializedName("skip_special_pause")
        var skipSpecialPause: Boolean = true,

        // 冗余Pause优化
        @SerializedName("skip_redundant_pause")
        var skipRedundantPause: Boolean = false,

        // FocusWindow
        @SerializedName("focus_window_threshold")
        var focusWindowThreshold: Long = 3000L
    ) : BaseSampleCcmsConfig()
}
