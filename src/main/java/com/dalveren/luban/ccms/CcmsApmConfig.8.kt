package com.dalveren.luban.ccms

import com.google.gson.annotations.SerializedName

/**
 * Holds the config types as nested classes. The class itself has no state, so code reads its
 * nested types, not an instance of it.
 */
class CcmsApmConfig {

    data class BugsnagMonitor(
        @SerializedName("java_sample_rate")
        val javaSampleRate: Int = 100,
        @SerializedName("crash_attribute_sample_rate")
        val crashAttributeSampleRate: Int = 100,
        @SerializedName("java_log_sample_rate")
        val javaLogSampleRate: Int = 0,
        @SerializedName("native_sample_rate")
        val nativeSampleRate: Int = 100,
        @SerializedName("native_log_sample_rate")
        val nativeLogSampleRate: Int = 0,
        @SerializedName("anr_sample_rate")
        val anrSampleRate: Int = 0,
        @SerializedName("anr_attribute_sample_rate")
        val anrAttributeSampleRate: Int = 100,
        @SerializedName("anr_log_sample_rate")
        val anrLogSampleRate: Int = 0,
        @SerializedName("anr_version_sample_rate")
        val anrVersionSampleList: Map<Int, Int> = HashMap(),
        @SerializedName("anr_google_call")
        val anrGoogleCall: Boolean = false,
        @SerializedName("rn_sample_rate")
        val rnSampleRate: Int = 0,
        @SerializedName("non_fatal_rate")
        val nonFatalRate: Int = 0,
        @SerializedName("non_fatal_critical_rate")
        val nonFatalCriticalRate: Int = 0,
        @SerializedName("non_fatal_video_thermal_rate")
        val nonFatalVideoThermalRate: Int = 100,
        @SerializedName("non_fatal_video_thermal_attribute_rate")
        val nonFatalVideoThermalAttributeRate: Int = 100,
        @SerializedName("non_fatal_attribute_sample_rate")
        val nonFatalAttributeSampleRate: Int = 100,
        @SerializedName("non_fatal_critical_attribute_sample_rate")
        val nonFatalCriticalAttributeSampleRate: Int = 100,
        @SerializedName("non_fatal_critical_log_rate")
        val nonFatalCriticalLogRate: Int = 0,
        @SerializedName("java_sample_white_list")
        val javaSampleWhiteList: List<String> = listOf(),
        @SerializedName("native_sample_white_list")
        val nativeSampleWhiteList: List<String> = listOf(),
        @SerializedName("anr_sample_white_list")
        val anrSampleWhiteList: List<String> = listOf(),
        @SerializedName("rn_sample_white_list")
        val rnSampleWhiteList: List<String> = listOf(),
        @SerializedName("non_fatal_sample_white_list")
        val nonFatalSampleWhiteList: List<String> = listOf(),
        @SerializedName("anr_dump_java_stacktrace_blacklist")
        val anrDumpJavaStacktraceBlackList: List<String> = listOf(),
        @SerializedName("disable_anr_dump_main_stacktrace")
        val disableAnrDumpMainStackTrace: Boolean = false,
        @SerializedName("get_time_of_error_start")
        val getTimeOfErrorStart: Long = 30000,
        @SerializedName("main_thread_block_fg_threshold")
        val mainThreadBlockFgThreshold: Long = 2000,
        @SerializedName("main_thread_block_bg_threshold")
        val mainThreadBlockBgThreshold: Long = 10000,
        @SerializedName("close_short_message")
        val closeShortMessage: Boolean = false,
        @SerializedName("not_report_unreal_anr")
        val notReportUnrealAnr: Boolean = false,
        @SerializedName("short_message_in_child_thread")
        val shortMessageInChildThread: Boolean = false,
        @SerializedName("repeat_from_my_pid")
        val repeatFromMyPid: Boolean = false,
        /* ANR 日志收集时长 */
        @SerializedName("anr_log_duration")
        val anrLogDuration: Long = 30000,
        /* ANR 需要收集的日志指定 tag */
        @SerializedName("anr_log_tags")
        val anrLogTags: List<String> = listOf()
    ) : ICcmsConfig {

    }
}
