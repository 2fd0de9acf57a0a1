package com.dalveren.luban.ccms

import com.google.gson.annotations.SerializedName

class CcmsDataClass (
    @SerializedName("common_config")
    private var commonConfig: CcmsApmConfig.CommonConfig?,

    @SerializedName("launch_monitor")
    private var launchMonitor: CcmsApmConfig.LaunchMonitor,

    @SerializedName("launch2_monitor")
    private var launch2Monitor: CcmsApmConfig.Launch2Monitor,

    @SerializedName("storage_monitor")
    private var storageMonitor: CcmsApmConfig.StorageMonitor,

    @SerializedName("ui_monitor")
    private var uiMonitor: CcmsApmConfig.UiMonitor,

    @SerializedName("page_monitor")
    private var pageMonitor: CcmsApmConfig.PageMonitor,

    @SerializedName("network_monitor")
    private var networkMonitor: CcmsApmConfig.NetworkMonitor,

    @SerializedName("tcp_network_monitor")
    private var tcpNetworkMonitor: CcmsApmConfig.TcpNetworkMonitor,

    @SerializedName("bugsnag_monitor")
    private var bugsnagMonitor: CcmsApmConfig.BugsnagMonitor,

    @SerializedName("custom_event_monitor")
    private var customEventMonitor: CcmsApmConfig.CustomEventMonitor,

    @SerializedName("custom_dashboard_monitor")
    private var customDashboardMonitor: CcmsApmConfig.CustomDashboardMonitor,

    @SerializedName("image_monitor")
    private var imageMonitor: CcmsApmConfig.ImageMonitor,

    @SerializedName("memory_usage_monitor")
    private var memoryUsageMonitor: CcmsApmConfig.MemoryUsageMonitor,

    @SerializedName("hermes_memory")
    private var hermesMemory: CcmsApmConfig.HermesMemory,


    @SerializedName("lcp_monitor")
    private var lcpMonitor: CcmsApmConfig.LcpMonitor,

    @SerializedName("block_monitor")
    private var blockMonitor: CcmsApmConfig.BlockMonitor,

    @SerializedName("looper_monitor")
    private var looperMonitor: CcmsApmConfig.LooperMonitor,

    @SerializedName("io_monitor")
    private var ioMonitor: CcmsApmConfig.IOMonitor,

    @SerializedName("koom_monitor")
    private var koomMonitor: CcmsApmConfig.KoomMonitor,

    @SerializedName("rnlag_monitor")
    private var rnlagMonitor: CcmsApmConfig.RNLagMonitor,

    @SerializedName("rnblock_monitor")
    private var rnBlockMonitor: CcmsApmConfig.RNBlockMonitor,

    @SerializedName("crash_protector_config")
    private var crashProtectorConfig: CcmsApmConfig.CrashProtectConfig,

    @SerializedName("device_label_monitor")
    private var deviceLabelMonitor: CcmsApmConfig.DeviceLabelMonitor,

    @SerializedName("rn_crash2_monitor")
    private var rnCrash2Monitor: CcmsApmConfig.RnCrash2Monitor,

    @SerializedName("applicatin_exit_monitor")
    private var applicationExitMonitor: CcmsApmConfig.ApplicationExitMonitor,

    @SerializedName("page_exit_monitor")
    private var pageExitMonitor: CcmsApmConfig.PageExitMonitor,

    @SerializedName("fast_profile_monitor")
    private var fastProfileMonitor: CcmsApmConfig.FastProfileMonitor,

    @SerializedName("js_profile_monitor")
    private var jsProfileMonitor: CcmsApmConfig.JSProfileMonitor,

    @SerializedName("dre_error_monitor")
    private var dreErrorMonitor: CcmsApmConfig.DreErrorMonitor,

    @SerializedName("dre_non_fatal_monitor")
    private var dreNonFatalMonitor: CcmsApmConfig.DreNonFatalMonitor,

    @SerializedName("dre_critical_non_fatal_monitor")
    private var dreCriticalNonFatalMonitor: CcmsApmConfig.DreCriticalNonFatalMonitor,

    @SerializedName("denominator_report_monitor")
    private var denominatorReportMonitor: CcmsApmConfig.DenominatorReportMonitor,

    @SerializedName("log_report")
    private var logReport: CcmsApmConfig.LogReport,

    @SerializedName("lock_monitor")
    private var lockMonitor: CcmsApmConfig.LockMonitor,

    @SerializedName("full_load_monitor")
    private var fullLoadMonitor: CcmsApmConfig.FullLoadMonitor,
    @SerializedName("cpu_monitor")
    private var cpuMonitor: CcmsApmConfig.CpuMonitor,

    @SerializedName("focus_window_monitor")
    private var focusWindowMonitor: CcmsApmConfig.FocusWindowMonitor,

    @SerializedName("native_monitor")
    private var nativeMonitor: CcmsApmConfig.NativeMonitor,

    @SerializedName("lite_window")
    private var liteWindow: CcmsApmConfig.LiteWindow,
) {

    // As private const vals these are compile-time constants, reachable only from this class and
    // its companion. Their string values, not the constant names, are what get matched. So
    // changing a value drops the link to anything stored or sent under the old string, while
    // renaming a constant changes nothing at runtime.
    companion object {
        private const val SP_KEY_ANR_SHORT_MESSAGE_IN_CHILD_THREAD = "sp_key_anr_short_message_in_child_thread"
        private const val SP_KEY_ANR_CLOSE_SHORT_MESSAGE = "sp_key_anr_close_short_message"
        private const val SP_KEY_ANR_GOOGLE_CALL = "sp_key_anr_google_call"
        private const val SP_KEY_ANR_LOG_TAGS = "sp_key_anr_log_tags"
        private const val SP_KEY_ANR_LOG_DURATION = "sp_key_anr_log_duration"
        private const val SP_KEY_CRASH_ATTRIBUTE_SAMPLE_RATE = "sp_key_crash_attribute_sample_rate"
        private const val SP_KEY_ANR_ATTRIBUTE_SAMPLE_RATE = "sp_key_anr_attribute_sample_rate"
        private const val SP_KEY_ANR_SAMPLE_WHITE_LIST = "sp_key_anr_sample_white_list"
        private const val SP_KEY_ANR_SAMPLE_RATE = "sp_key_anr_sample_rate"

        private const val SP_KEY_ANR_DUMP_JAVA_STACKTRACE_BLACK_LIST =
            "sp_key_anr_dump_java_stacktrace_black_list"

        private const val SP_KEY_ANR_MAIN_THREAD_BLOCK_FG_THRESHOLD =
            "sp_key_anr_main_thread_block_fg_threshold"
        private const val SP_KEY_ANR_MAIN_THREAD_BLOCK_BG_THRESHOLD =
            "sp_key_anr_main_thread_block_bg_threshold"
        private const val SP_KEY_ANR_REPEAT_FROM_MY_PID = "sp_key_anr_repeat_from_my_pid"
        private const val SP_KEY_DISABLE_ANR_DUMP_MAIN_STACK_TRACE =
            "sp_key_disable_anr_dump_main_stack_trace"
        private const val SP_KEY_ANR_VERSION_SAMPLE_LIST = "sp_key_anr_version_sample_list"
        private const val SP_KEY_ANR_NOR_REPORT_UNREAL_ANR =
            "sp_key_anr_not_report_unreal_anr"

        private const val SP_KEY_NATIVE_SAMPLE_RATE = "sp_key_native_sample_rate"
        private const val SP_KEY_NATIVE_SAMPLE_WHITE_LIST =
            "sp_key_native_sample_white_list"

        private const val SP_KEY_JAVA_SAMPLE_RATE = "sp_key_java_sample_rate"
        private const val SP_KEY_JAVA_SAMPLE_WHITE_LIST = "sp_key_java_sample_white_list"

        /**
         * SEPARATOR is the two-character string "::", so splitting on it treats the pair as one
         * boundary and a lone ':' inside a value stays part of that value. KEY_VALUE_SEPARATOR is
         * a single '=', so a value that itself holds '=' splits more than once unless the split is
         * limited to the first match.
         */
        private const val SEPARATOR = "::"
        private const val KEY_VALUE_SEPARATOR = "="

        private const val SP_KEY_FRAME_GRAPH_MAX_STACK_COUNT = "sp_key_frame_graph_max_stack_count"
        private const val SP_KEY_FRAME_GRAPH_SAMPLE_INTERVAL = "sp_key_frame_graph_sample_interval"
        private const val SP_KEY_FRAME_GRAPH_SAMPLE_ENABLE_CPU_INFO = "sp_key_frame_graph_sample_enable_cpu_info"
        private const val SP_KEY_FRAME_GRAPH_SAMPLE_ENABLE_BLOCKING_GC =
            "sp_key_frame_graph_sample_enable_blocking_gc"
        private const val SP_KEY_FRAME_GRAPH_SAMPLE_CPU_DURATION = "sp_key_frame_graph_sample_cpu_duration"
        private const val SP_KEY_FRAME_GRAPH_SAMPLE_CPU_THRESHOLD = "sp_key_frame_graph_sample_cpu_threshold"
        private const val SP_KEY_FRAME_GRAPH_SAMPLE_CPU_MAX_COUNT = "sp_key_frame_graph_sample_cpu_max_count"
        private const val SP_KEY_FRAME_GRAPH_SAMPLE_BLOCKING_THRESHOLD =
            "sp_key_frame_graph_sample_blocking_threshold"
        private const val SP_KEY_FRAME_GRAPH_SAMPLE_BLOCKING_MAX_COUNT =
            "sp_key_frame_graph_sample_blocking_max_count"

        private const val SP_KEY_FRAME_GRAPH_FPS_NORMAL_SAMPLE_RATE =
            "sp_key_frame_graph_fps_normal_sample_rate"
        private const val SP_KEY_FRAME_GRAPH_FPS_SCROLL_SAMPLE_RATE =
            "sp_key_frame_graph_fps_scroll_sample_rate"
        private const val SP_KEY_FRAME_GRAPH_BLOCK_SAMPLE_RATE = "sp_key_frame_graph_block_sample_rate"
        private const val SP_KEY_FRAME_GRAPH_ANR_SAMPLE_RATE = "sp_key_frame_graph_anr_sample_rate"


        private const val SP_KEY_JS_FRAME_GRAPH_MAX_STACK_COUNT =
            "sp_key_js_frame_graph_max_stack_count"
        private const val SP_KEY_JS_FRAME_GRAPH_SAMPLE_INTERVAL =
            "sp_key_js_frame_graph_sample_interval"
        private const val SP_KEY_JS_FRAME_GRAPH_MAX_STACK_LENGTH =
            "sp_key_js_frame_graph_max_stack_length"
        private const val SP_KEY_JS_FRAME_GRAPH_SAMPLE_RATE = "sp_key_js_frame_graph_sample_rate"
        private const val SP_KEY_JS_FRAME_GRAPH_BLOCK_SAMPLE_RATE =
            "sp_key_js_frame_graph_block_sample_rate"
        private const val SP_KEY_FRAME_GRAPH_SAMPLE_WHITE_LIST = "sp_key_frame_graph_sample_white_list"
        private const val SP_KEY_JS_FRAME_GRAPH_SAMPLE_WHITE_LIST =
            "sp_key_js_frame_graph_sample_white_list"
        private const val SP_KEY_FRAME_GRAPH_SAMPLE_RATE = "sp_key_frame_graph_sample_rate"

        private const val SP_KEY_USER_ID = "sp_key_user_id"
        private const val SP_KEY_FAST_STACK_TEST_SAMPLE_RATE = "sp_key_fast_stack_test_sample_rate"
        private const val SP_KEY_GET_TIME_OF_ERROR_START = "sp_key_get_time_of_error_start"
    }

}
