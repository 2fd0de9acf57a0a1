package com.dalveren.luban.ccms

import android.content.SharedPreferences
import com.google.gson.annotations.SerializedName

/**
 * Each SerializedName string is the JSON key for its property. Renaming a Kotlin property is
 * harmless, but changing a string stops existing payloads from filling that field.
 */
data class CcmsDataClass(
    @SerializedName("launch_monitor")
    var launchMonitor: CcmsApmConfig.LaunchMonitor,
    @SerializedName("launch2_monitor")
    var launch2Monitor: CcmsApmConfig.Launch2Monitor,
    @SerializedName("storage_monitor")
    var storageMonitor: CcmsApmConfig.StorageMonitor,
    @SerializedName("ui_monitor")
    var uiMonitor: CcmsApmConfig.UiMonitor,
    @SerializedName("page_monitor")
    var pageMonitor: CcmsApmConfig.PageMonitor,
    @SerializedName("network_monitor")
    var networkMonitor: CcmsApmConfig.NetworkMonitor,
    @SerializedName("tcp_network_monitor")
    var tcpNetworkMonitor: CcmsApmConfig.TcpNetworkMonitor,

    @SerializedName("bugsnag_monitor")
    var bugsnagMonitor: CcmsApmConfig.BugsnagMonitor,
    @SerializedName("memory_usage_monitor")
    var memoryUsageMonitor: CcmsApmConfig.MemoryUsageMonitor,
    @SerializedName("lcp_monitor")
    var lcpMonitor: CcmsApmConfig.LcpMonitor,
    @SerializedName("looper_monitor")
    var looperMonitor: CcmsApmConfig.LooperMonitor,
    @SerializedName("io_monitor")
    var ioMonitor: CcmsApmConfig.IOMonitor,
    @SerializedName("koom_monitor")
    var koomMonitor: CcmsApmConfig.KoomMonitor,
    @SerializedName("rnlag_monitor")
    var rnlagMonitor: CcmsApmConfig.RNLagMonitor,
    @SerializedName("rnblock_monitor")
    var rnBlockMonitor: CcmsApmConfig.RNBlockMonitor,
    @SerializedName("rn_crash2_monitor")
    var rnCrash2Monitor: CcmsApmConfig.RnCrash2Monitor,
    @SerializedName("page_exit_monitor")
    var pageExitMonitor: CcmsApmConfig.PageExitMonitor,
    @SerializedName("fast_profile_monitor")
    var fastProfileMonitor: CcmsApmConfig.FastProfileMonitor,
    @SerializedName("js_profile_monitor")
    var jsProfileMonitor: CcmsApmConfig.JSProfileMonitor,
    @SerializedName("log_report")
    var logReport: CcmsApmConfig.LogReport,
    @SerializedName("lock_monitor")
    var lockMonitor: CcmsApmConfig.LockMonitor,
    @SerializedName("native_monitor")
    var nativeMonitor: CcmsApmConfig.NativeMonitor,
    @SerializedName("lite_window")
    var liteWindow: CcmsApmConfig.LiteWindow
) {
    companion object {
        /**
         * Rebuilds bugsnagMonitor, fastProfileMonitor and jsProfileMonitor in CcmsApmConfig from
         * stored preferences, then applies the per-user whitelist overrides. Each call replaces
         * the previous objects outright, so earlier in-memory changes to them are lost.
         */
        fun loadCrashConfig(sp: SharedPreferences) {
            // getInt, getLong and getBoolean throw ClassCastException when a key was stored with
            // another type. A throw here aborts the load before any monitor is assigned. A throw
            // in a later section leaves bugsnagMonitor already replaced while the profile monitors
            // stay as they were.
            val javaSampleRate = sp.getInt("sp_key_java_sample_rate", 100)
            val nativeSampleRate = sp.getInt("sp_key_native_sample_rate", 100)
            val javaSampleWhiteListText = sp.getString("sp_key_java_sample_white_list", "")
            // Entries are separated by "::", so "a::b" gives [a, b]. No trimming is done, so " a"
            // does not match "a".
            val javaSampleWhiteList: List<String> = javaSampleWhiteListText?.split("::") ?: listOf()
            val nativeSampleWhiteListText = sp.getString("sp_key_native_sample_white_list", "")
            val nativeSampleWhiteList: List<String> = nativeSampleWhiteListText?.split("::") ?: listOf()
            val anrSampleRate = sp.getInt("sp_key_anr_sample_rate", 100)
            val getTimeOfErrorStart = sp.getLong("sp_key_get_time_of_error_start", 30000L)
            val disableAnrDumpMainStackTrace = sp.getBoolean("sp_key_disable_anr_dump_main_stack_trace", false)
            val anrGoogleCall = sp.getBoolean("sp_key_anr_google_call", false)
            val anrSampleWhiteListText = sp.getString("sp_key_anr_sample_white_list", "")
            val anrSampleWhiteList: List<String> = anrSampleWhiteListText?.split("::") ?: listOf()
            val anrDumpJavaStacktraceBlackListText = sp.getString("sp_key_anr_dump_java_stacktrace_black_list", "")
            val anrDumpJavaStacktraceBlackList: List<String> = anrDumpJavaStacktraceBlackListText?.split("::") ?: listOf()
            val anrVersionSampleListText = sp.getString("sp_key_anr_version_sample_list", "")
            val anrVersionSampleList: List<String> = anrVersionSampleListText?.split("::") ?: listOf()
            // Each entry is "version=rate"; malformed entries map to -1 -> 0
            val anrVersionSampleMap = anrVersionSampleList.associate { it ->
                value@ run {
                    // Entries with extra parts still parse: "3=50=7" gives 3 to 50. Every
                    // malformed entry collapses onto the single key -1. With duplicate versions,
                    // associate keeps the last one, so "3=50::3=20" yields 3 to 20.
                    kotlin.runCatching {
                        val versionName = it.split("=")
                        Pair(versionName[0].toInt(), versionName[1].toInt())
                    }.getOrDefault(Pair(-1, 0))
                }
            }
            val crashAttributeSampleRate = sp.getInt("sp_key_crash_attribute_sample_rate", 100)
            val anrAttributeSampleRate = sp.getInt("sp_key_anr_attribute_sample_rate", 100)
            // Foreground and background thresholds are read separately, with defaults of 2000 and
            // 10000.
            val anrMainThreadBlockFgThreshold = sp.getLong("sp_key_anr_main_thread_block_fg_threshold", 2000L)
            val anrMainThreadBlockBgThreshold = sp.getLong("sp_key_anr_main_thread_block_bg_threshold", 10000L)
            val anrCloseShortMessage = sp.getBoolean("sp_key_anr_close_short_message", false)
            val anrNotReportUnrealAnr = sp.getBoolean("sp_key_anr_not_report_unreal_anr", false)
            val anrRepeatFromMyPid = sp.getBoolean("sp_key_anr_repeat_from_my_pid", false)
            val anrShortMessageInChildThread = sp.getBoolean("sp_key_anr_short_message_in_child_thread", false)
            val anrLogDuration = sp.getLong("sp_key_anr_log_duration", 30000L)
            val anrLogTagsText = sp.getString("sp_key_anr_log_tags", "")
            val anrLogTags: List<String> = anrLogTagsText?.split("::") ?: listOf()

            // This must run before the whitelist block below. That block mutates this new
            // instance, and building it afterwards would discard the overrides. The first two
            // arguments are positional, so their order must match the constructor.
            CcmsApmConfig.bugsnagMonitor = CcmsApmConfig.BugsnagMonitor(
                javaSampleRate,
                crashAttributeSampleRate,
                anrSampleRate = anrSampleRate,
                anrAttributeSampleRate = anrAttributeSampleRate,
                anrVersionSamplerate = anrVersionSampleMap,
                anrGoogleCall = anrGoogleCall,
                javaSampleWhiteList = javaSampleWhiteList,
                nativeSampleWhiteList = nativeSampleWhiteList,
                anrSampleWhiteList = anrSampleWhiteList,
                javaDumpStacktraceBlacklist = anrDumpJavaStacktraceBlackList,
                disableAnrDumpMainStackTrace = disableAnrDumpMainStackTrace,
                getTimeOfErrorStart = getTimeOfErrorStart,
                anrMainThreadBlockFgThreshold = anrMainThreadBlockFgThreshold,
                anrMainThreadBlockBgThreshold = anrMainThreadBlockBgThreshold,
                anrCloseShortMessage = anrCloseShortMessage,
                anrNotReportUnrealAnr = anrNotReportUnrealAnr,
                anrShortMessageInChildThread = anrShortMessageInChildThread,
                anrRepeatFromMyPid = anrRepeatFromMyPid,
                anrLogDuration = anrLogDuration,
                anrLogTags = anrLogTags,
                nativeSampleRate = nativeSampleRate
            )

            // Frame graph values default to 0 when absent, unlike the crash and ANR rates, which
            // default to 100. A device without these keys keeps profiling rates at 0.
            val frameGraphSampleRate = sp.getInt(
                "sp_key_frame_graph_sample_rate",
                0
            )
            val frameGraphAnrSampleRate = sp.getInt(
                "sp_key_frame_graph_anr_sample_rate",
                0
            )
            val frameGraphBlockSampleRate = sp.getInt(
                "sp_key_frame_graph_block_sample_rate",
                0
            )
            val frameGraphFpsNormalSampleRate = sp.getInt(
                "sp_key_frame_graph_fps_normal_sample_rate",
                0
            )
            val frameGraphFpsScrollSampleRate = sp.getInt(
                "sp_key_frame_graph_fps_scroll_sample_rate",
                0
            )
            val frameGraphSampleWhiteListText = sp.getString(
                "sp_key_frame_graph_sample_white_list",
                ""
            )
            val frameGraphSampleWhiteList: List<String> =
                frameGraphSampleWhiteListText?.split("::")
                    ?: listOf()

            val frameGraphMaxStackCount = sp.getLong(
                "sp_key_frame_graph_max_stack_count",
                0L
            )
            val frameGraphSampleInterval = sp.getLong(
                "sp_key_frame_graph_sample_interval",
                0L
            )
            val frameGraphSampleEnableBlockingGc = sp.getBoolean(
                "sp_key_frame_graph_sample_enable_blocking_gc",
                false
            )
            val frameGraphSampleBlockingMaxCount = sp.getLong(
                "sp_key_frame_graph_sample_blocking_max_count",
                60L
            )
            val frameGraphSampleBlockingThreshold = sp.getLong(
                "sp_key_frame_graph_sample_blocking_threshold",
                1000L
            )
            val frameGraphSampleEnableCpuInfo = sp.getBoolean(
                "sp_key_frame_graph_sample_enable_cpu_info",
                false
            )
            val frameGraphSampleCpuMaxCount = sp.getLong(
                "sp_key_frame_graph_sample_cpu_max_count",
                60L
            )
            val frameGraphSampleCpuThreshold = sp.getLong(
                "sp_key_frame_graph_sample_cpu_threshold",
                1000L
            )
            val frameGraphSampleCpuDuration = sp.getLong(
                "sp_key_frame_graph_sample_cpu_duration",
                1000L
            )
            // All fifteen arguments are positional. Several neighbouring ones are Long, for
            // example the blocking max count and the blocking threshold, so swapping two of them
            // still compiles and silently misroutes values.
            CcmsApmConfig.fastProfileMonitor = CcmsApmConfig.FastProfileMonitor(
                frameGraphSampleRate,
                frameGraphAnrSampleRate,
                frameGraphBlockSampleRate,
                frameGraphFpsNormalSampleRate,
                frameGraphFpsScrollSampleRate,
                frameGraphSampleWhiteList,
                frameGraphMaxStackCount,
                frameGraphSampleInterval,
                frameGraphSampleEnableBlockingGc,
                frameGraphSampleBlockingMaxCount,
                frameGraphSampleBlockingThreshold,
                frameGraphSampleEnableCpuInfo,
                frameGraphSampleCpuMaxCount,
                frameGraphSampleCpuThreshold,
                frameGraphSampleCpuDuration
            )


            val jsFrameGraphSampleRate = sp.getInt(
                "sp_key_js_frame_graph_sample_rate",
                0
            )
            val jsFrameGraphBlockSampleRate = sp.getInt(
                "sp_key_js_frame_graph_block_sample_rate",
                0
            )
            val jsFrameGraphSampleWhiteListText = sp.getString(
                "sp_key_js_frame_graph_sample_white_list",
                ""
            )
            val jsFrameGraphSampleWhiteList: List<String> =
                jsFrameGraphSampleWhiteListText?.split("::")
                    ?: listOf()
            val jsFrameGraphMaxStackLength = sp.getInt(
                "sp_key_js_frame_graph_max_stack_length",
                0
            )
            val jsFrameGraphMaxStackCount = sp.getLong(
                "sp_key_js_frame_graph_max_stack_count",
                0L
            )
            val jsFrameGraphSampleInterval = sp.getLong(
                "sp_key_js_frame_graph_sample_interval",
                0L
            )

            // The arguments are positional. jsFrameGraphMaxStackCount and
            // jsFrameGraphSampleInterval are both Long, so reordering them would not be caught at
            // compile time.
            CcmsApmConfig.jsProfileMonitor = CcmsApmConfig.JSProfileMonitor(
                jsFrameGraphSampleRate,
                jsFrameGraphBlockSampleRate,
                jsFrameGraphSampleWhiteList,
                jsFrameGraphMaxStackLength,
                jsFrameGraphMaxStackCount,
                jsFrameGraphSampleInterval
            )

            // If user id is in some white list, sample rate should be 100% or 10000
            val userId = sp.getString("sp_key_user_id", "")
            // An empty or missing user id skips every override. Splitting an empty list text
            // yields one empty element, and a non-empty id can never match it.
            if (userId != null && userId.isNotEmpty()) {
                // Point 1, judge crash white list
                if (CcmsApmConfig.bugsnagMonitor?.javaSampleWhiteList?.contains(userId) == true) {
                    // The overrides change only the in-memory objects and are never written back
                    // to SharedPreferences. The next load re-reads the stored rates and re-applies
                    // these overrides.
                    CcmsApmConfig.bugsnagMonitor?.javaSampleRate = 100
                }
                if (CcmsApmConfig.bugsnagMonitor?.nativeSampleWhiteList?.contains(userId) == true) {
                    CcmsApmConfig.bugsnagMonitor?.nativeSampleRate = 100
                }
                // Point 2, judge anr white list
                if (CcmsApmConfig.bugsnagMonitor?.anrSampleWhiteList?.contains(userId) == true) {
                    CcmsApmConfig.bugsnagMonitor?.anrSampleRate = 100
                }
                // Point 3, judge fast profile list
                if (CcmsApmConfig.fastProfileMonitor?.sampleWhiteList?.contains(userId) == true) {
                    // This field is forced to 10000 while the ANR and block rates below are forced
                    // to 1000. Each value is tied to its own field and should not be unified.
                    CcmsApmConfig.fastProfileMonitor?.sampleRate = 10000
                    CcmsApmConfig.fastProfileMonitor?.apply {
                        anrSampleRate = 1000
                        blockSampleRate = 1000
                    }
                }
                // Point 4, judge js profile list
                if (CcmsApmConfig.jsProfileMonitor?.sampleWhiteList?.contains(userId) == true) {
                    // Only sampleRate and blockSampleRate are overridden here. The stack and
                    // interval settings keep their stored values.
                    CcmsApmConfig.jsProfileMonitor?.sampleRate = 10000
                    CcmsApmConfig.jsProfileMonitor?.blockSampleRate = 1000
                }
            }
        }
    }
}
