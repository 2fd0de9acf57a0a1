package com.dalveren.luban.ccms

import android.content.SharedPreferences
import com.google.gson.annotations.SerializedName
import com.tencent.mmkv.MMKV

// Holds the monitor configs parsed from CCMS. Pushes them into CcmsApmConfig and
// saves the bugsnag, fast profile and JS profile sample settings to SharedPreferences or MMKV.
class CcmsDataClass {
    /**
     * Gson fills these by reflection through the implicit no-arg constructor, so the initializers
     * run first. A key missing from the JSON keeps its default instance, and commonConfig stays
     * null when "common_config" is absent.
     */
    @SerializedName("common_config")
    private var commonConfig: CcmsApmConfig.CommonConfig? = null

    @SerializedName("launch_monitor")
    private var launchMonitor = CcmsApmConfig.LaunchMonitor()

    @SerializedName("launch2_monitor")
    private var launch2Monitor = CcmsApmConfig.Launch2Monitor()

    @SerializedName("storage_monitor")
    private var storageMonitor = CcmsApmConfig.StorageMonitor()

    @SerializedName("ui_monitor")
    private var uiMonitor = CcmsApmConfig.UiMonitor()

    @SerializedName("page_monitor")
    private var pageMonitor = CcmsApmConfig.PageMonitor()

    @SerializedName("network_monitor")
    private var networkMonitor = CcmsApmConfig.NetworkMonitor()

    @SerializedName("tcp_network_monitor")
    private var tcpNetworkMonitor = CcmsApmConfig.TcpNetworkMonitor()

    @SerializedName("bugsnag_monitor")
    private var bugsnagMonitor = CcmsApmConfig.BugsnagMonitor()

    @SerializedName("custom_event_monitor")
    private var customEventMonitor = CcmsApmConfig.CustomEventMonitor()

    @SerializedName("custom_dashboard_monitor")
    private var customDashboardMonitor = CcmsApmConfig.CustomDashboardMonitor()

    @SerializedName("image_monitor")
    private var imageMonitor = CcmsApmConfig.ImageMonitor()

    @SerializedName("memory_usage_monitor")
    private var memoryUsageMonitor = CcmsApmConfig.MemoryUsageMonitor()

    @SerializedName("hermes_memory")
    private var hermesMemory = CcmsApmConfig.HermesMemory()

    @SerializedName("lcp_monitor")
    private var lcpMonitor = CcmsApmConfig.LcpMonitor()

    @SerializedName("block_monitor")
    private var blockMonitor = CcmsApmConfig.BlockMonitor()

    @SerializedName("looper_monitor")
    private var looperMonitor = CcmsApmConfig.LooperMonitor()

    @SerializedName("io_monitor")
    private var ioMonitor = CcmsApmConfig.IOMonitor()

    @SerializedName("koom_monitor")
    private var koomMonitor = CcmsApmConfig.KoomMonitor()

    @SerializedName("rnlag_monitor")
    private var rnlagMonitor = CcmsApmConfig.RNLagMonitor()

    @SerializedName("rnblock_monitor")
    private var rnBlockMonitor = CcmsApmConfig.RNBlockMonitor()

    @SerializedName("crash_protector_config")
    private var crashProtectorConfig = CcmsApmConfig.CrashProtectConfig()

    @SerializedName("device_label_monitor")
    private var deviceLabelMonitor = CcmsApmConfig.DeviceLabelMonitor()

    @SerializedName("rn_crash2_monitor")
    private var rnCrash2Monitor = CcmsApmConfig.RnCrash2Monitor()

    @SerializedName("applicatin_exit_monitor")
    private var applicationExitMonitor = CcmsApmConfig.ApplicationExitMonitor()

    @SerializedName("page_exit_monitor")
    private var pageExitMonitor = CcmsApmConfig.PageExitMonitor()

    @SerializedName("fast_profile_monitor")
    private var fastProfileMonitor = CcmsApmConfig.FastProfileMonitor()

    @SerializedName("js_profile_monitor")
    private var jsProfileMonitor = CcmsApmConfig.JSProfileMonitor()

    @SerializedName("dre_error_monitor")
    private var dreErrorMonitor = CcmsApmConfig.DreErrorMonitor()

    @SerializedName("dre_non_fatal_monitor")
    private var dreNonFatalMonitor = CcmsApmConfig.DreNonFatalMonitor()

    @SerializedName("dre_critical_non_fatal_monitor")
    private var dreCriticalNonFatalMonitor = CcmsApmConfig.DreCriticalNonFatalMonitor()

    @SerializedName("denominator_report_monitor")
    private var denominatorReportMonitor = CcmsApmConfig.DenominatorReportMonitor()

    @SerializedName("log_report")
    private var logReport = CcmsApmConfig.LogReport()

    @SerializedName("lock_monitor")
    private var lockMonitor = CcmsApmConfig.LockMonitor()

    @SerializedName("full_load_monitor")
    private var fullLoadMonitor = CcmsApmConfig.FullLoadMonitor()

    @SerializedName("cpu_monitor")
    private var cpuMonitor = CcmsApmConfig.CpuMonitor()

    @SerializedName("focus_window_monitor")
    private var focusWindowMonitor = CcmsApmConfig.FocusWindowMonitor()

    @SerializedName("native_monitor")
    private var nativeMonitor = CcmsApmConfig.NativeMonitor()

    @SerializedName("lite_window")
    private var liteWindow = CcmsApmConfig.LiteWindow()

    /**
     * Publishes every parsed section into CcmsApmConfig by reference, not by copy. Later changes
     * to these objects through either holder are seen by both.
     */
    fun parse(userId: String) {
        CcmsApmConfig.apply {
            this.commonConfig = this@CcmsDataClass.commonConfig
            this.launchMonitor = this@CcmsDataClass.launchMonitor
            this.launch2Monitor = this@CcmsDataClass.launch2Monitor
            this.storageMonitor = this@CcmsDataClass.storageMonitor
            this.uiMonitor = this@CcmsDataClass.uiMonitor
            this.pageMonitor = this@CcmsDataClass.pageMonitor
            this.networkMonitor = this@CcmsDataClass.networkMonitor
            this.tcpNetworkMonitor = this@CcmsDataClass.tcpNetworkMonitor
            this.bugsnagMonitor = this@CcmsDataClass.bugsnagMonitor
            this.customEventMonitor = this@CcmsDataClass.customEventMonitor
            this.customDashboardMonitor = this@CcmsDataClass.customDashboardMonitor
            this.imageMonitor = this@CcmsDataClass.imageMonitor
            this.memoryUsageMonitor = this@CcmsDataClass.memoryUsageMonitor
            this.hermesMemory = this@CcmsDataClass.hermesMemory
            this.lcpMonitor = this@CcmsDataClass.lcpMonitor
            this.blockMonitor = this@CcmsDataClass.blockMonitor
            this.looperMonitor = this@CcmsDataClass.looperMonitor
            this.ioMonitor = this@CcmsDataClass.ioMonitor
            this.koomMonitor = this@CcmsDataClass.koomMonitor
            this.rnlagMonitor = this@CcmsDataClass.rnlagMonitor
            this.rnBlockMonitor = this@CcmsDataClass.rnBlockMonitor
            this.crashProtectorConfig = this@CcmsDataClass.crashProtectorConfig
            this.deviceLabelMonitor = this@CcmsDataClass.deviceLabelMonitor
            this.rnCrash2Monitor = this@CcmsDataClass.rnCrash2Monitor
            this.applicationExitMonitor = this@CcmsDataClass.applicationExitMonitor
            this.pageExitMonitor = this@CcmsDataClass.pageExitMonitor
            this.fastProfileMonitor = this@CcmsDataClass.fastProfileMonitor
            this.dreErrorMonitor = this@CcmsDataClass.dreErrorMonitor
            this.dreNonFatalMonitor = this@CcmsDataClass.dreNonFatalMonitor
            this.dreCriticalNonFatalMonitor = this@CcmsDataClass.dreCriticalNonFatalMonitor
            this.denominatorReportMonitor = this@CcmsDataClass.denominatorReportMonitor
            this.logReport = this@CcmsDataClass.logReport
            this.lockMonitor = this@CcmsDataClass.lockMonitor
            this.fullLoadMonitor = this@CcmsDataClass.fullLoadMonitor
            this.cpuMonitor = this@CcmsDataClass.cpuMonitor
            this.focusWindowMonitor = this@CcmsDataClass.focusWindowMonitor
            this.nativeMonitor = this@CcmsDataClass.nativeMonitor
            this.liteWindow = this@CcmsDataClass.liteWindow
            // Runs only after all the sections above are assigned, so it sees the new config as a
            // whole. Moving it earlier would let it read a mix of new sections and sections left
            // from the previous parse.
            resetCcmsSamplerate(userId, this)
        }
    }

    /**
     * Writes the crash, ANR, fast profile and JS profile settings in one editor transaction. The
     * trailing apply() is SharedPreferences.Editor.apply: it updates the in-memory values at once
     * and writes to disk in the background. Without that call nothing here is saved.
     */
    fun saveCrashConfig(sp: SharedPreferences, userId: String) {
        sp.edit().apply {
            putInt("sp_key_java_sample_rate", bugsnagMonitor.javaSampleRate)
            putInt("sp_key_native_sample_rate", bugsnagMonitor.nativeSampleRate)
            putString("sp_key_user_id", userId)
            // Lists are stored as one string joined with "::", and an empty list becomes "". A
            // reader has to split on the same separator. An element that itself contains "::"
            // comes back as several elements.
            putString("sp_key_java_sample_white_list", bugsnagMonitor.javaSampleWhiteList.joinToString(separator = "::"))
            putString("sp_key_native_sample_white_list", bugsnagMonitor.nativeSampleWhiteList.joinToString(separator = "::"))
            putInt("sp_key_anr_sample_rate", bugsnagMonitor.anrSampleRate)
            putLong("sp_key_get_time_of_error_start", bugsnagMonitor.getTimeOfErrorStart)
            putBoolean("sp_key_disable_anr_dump_main_stack_trace", bugsnagMonitor.disableAnrDumpMainStackTrace)
            putBoolean("sp_key_anr_google_call", bugsnagMonitor.anrGoogleCall)
            putString("sp_key_anr_sample_white_list", bugsnagMonitor.anrSampleWhiteList.joinToString(separator = "::"))
            putString("sp_key_anr_dump_java_stacktrace_black_list", bugsnagMonitor.anrDumpJavaStacktraceBlackList.joinToString(separator = "::"))
            // Each entry is written as "key=value" and the entries are joined with "::". For
            // example, entries 1.0→50 and 2.0→10 become "1.0=50::2.0=10". The order follows the
            // map's own iteration order.
            putString("sp_key_anr_version_sample_list", bugsnagMonitor.anrVersionSampleList.map { "${it.key}=${it.value}" }.joinToString(separator = "::"))
            putInt("sp_key_anr_attribute_sample_rate", bugsnagMonitor.anrAttributeSampleRate)
            putInt("sp_key_crash_attribute_sample_rate", bugsnagMonitor.crashAttributeSampleRate)
            putLong("sp_key_anr_main_thread_block_fg_threshold", bugsnagMonitor.mainThreadBlockFgThreshold)
            putLong("sp_key_anr_main_thread_block_bg_threshold", bugsnagMonitor.mainThreadBlockBgThreshold)
            putBoolean("sp_key_anr_close_short_message", bugsnagMonitor.closeShortMessage)
            putBoolean("sp_key_anr_not_report_unreal_anr", bugsnagMonitor.notReportUnrealAnr)
            putBoolean("sp_key_anr_repeat_from_my_pid", bugsnagMonitor.repeatFromMyPid)
            putBoolean("sp_key_anr_short_message_in_child_thread", bugsnagMonitor.shortMessageInChildThread)
            putLong("sp_key_anr_log_duration", bugsnagMonitor.anrLogDuration)
            putString("sp_key_anr_log_tags", bugsnagMonitor.anrLogTags.joinToString(separator = "::"))
            // Inside this block, sampleRate and the other fields resolve to fastProfileMonitor,
            // while putInt, putString, putLong and putBoolean resolve to the outer editor. A
            // member with one of those names added to FastProfileMonitor would shadow the editor
            // call.
            fastProfileMonitor.apply {
                putInt("sp_key_frame_graph_sample_rate", sampleRate)
                putInt("sp_key_frame_graph_anr_sample_rate", anrSampleRate)
                putInt("sp_key_frame_graph_block_sample_rate", blockSampleRate)
                putInt("sp_key_frame_graph_fps_normal_sample_rate", fpsNormalSampleRate)
                putInt("sp_key_frame_graph_fps_scroll_sample_rate", fpsScrollSampleRate)
                putString("sp_key_frame_graph_sample_white_list", sampleWhiteList.joinToString(separator = "::"))
                // These Int fields are widened with toLong(), so these keys always hold longs.
                // Readers must use getLong, because getInt on a long entry throws
                // ClassCastException.
                putLong("sp_key_frame_graph_max_stack_count", maxStackCount.toLong())
                putLong("sp_key_frame_graph_sample_interval", interval)
                putBoolean("sp_key_frame_graph_sample_enable_blocking_gc", enableBlockingGc)
                putLong("sp_key_frame_graph_sample_blocking_max_count", blockingMaxCount.toLong())
                putLong("sp_key_frame_graph_sample_blocking_threshold", blockingThreshold.toLong())
                putBoolean("sp_key_frame_graph_sample_enable_cpu_info", enableCpuInfo)
                putLong("sp_key_frame_graph_sample_cpu_max_count", cpuMaxCount.toLong())
                putLong("sp_key_frame_graph_sample_cpu_threshold", cpuThreshold.toLong())
                putLong("sp_key_frame_graph_sample_cpu_duration", cpuDuration.toLong())
            }
            // Reads the JS profile values from this object's own field, so it saves whatever this
            // instance parsed.
            jsProfileMonitor.apply {
                putInt("sp_key_js_frame_graph_sample_rate", sampleRate)
                putInt("sp_key_js_frame_graph_block_sample_rate", blockSampleRate)
                putString("sp_key_js_frame_graph_sample_white_list", sampleWhiteList.joinToString(separator = "::"))
                putInt("sp_key_js_frame_graph_max_stack_length", maxStackLength)
                putLong("sp_key_js_frame_graph_max_stack_count", maxStackCount)
                putLong("sp_key_js_frame_graph_sample_interval", interval)
            }
        }.apply()
    }

    /**
     * Saves the same settings under the same key names as saveCrashConfig, so either store can be
     * read with one set of keys. When mmkv is null, every call below is skipped and nothing is
     * saved, with no error.
     */
    fun saveMmkvCrashConfig(userId: String, mmkv: MMKV?) {
        mmkv?.encode(
            "sp_key_java_sample_rate",
            bugsnagMonitor.javaSampleRate
        )
        mmkv?.encode(
            "sp_key_native_sample_rate",
            bugsnagMonitor.nativeSampleRate
        )
        // The user id is saved together with the sample settings under the same key name in both
        // stores.
        mmkv?.encode("sp_key_user_id", userId)
        mmkv?.encode(
            "sp_key_java_sample_white_list",
            bugsnagMonitor.javaSampleWhiteList.joinToString(separator = "::")
        )
        mmkv?.encode(
            "sp_key_native_sample_white_list",
            bugsnagMonitor.nativeSampleWhiteList.joinToString(separator = "::")
        )
        mmkv?.encode(
            "sp_key_anr_sample_rate",
            bugsnagMonitor.anrSampleRate
        )
        mmkv?.encode(
            "sp_key_get_time_of_error_start",
            bugsnagMonitor.getTimeOfErrorStart
        )
        mmkv?.encode(
            "sp_key_disable_anr_dump_main_stack_trace",
            bugsnagMonitor.disableAnrDumpMainStackTrace
        )
        mmkv?.encode(
            "sp_key_anr_google_call",
            bugsnagMonitor.anrGoogleCall
        )
        mmkv?.encode(
            "sp_key_anr_sample_white_list",
            bugsnagMonitor.anrSampleWhiteList.joinToString(separator = "::")
        )
        mmkv?.encode(
            "sp_key_anr_dump_java_stacktrace_black_list",
            bugsnagMonitor.anrDumpJavaStacktraceBlackList.joinToString(separator = "::")
        )
        // Uses the same "key=value" entries joined with "::" as the SharedPreferences path, so one
        // parser can read both.
        mmkv?.encode(
            "sp_key_anr_version_sample_list",
            bugsnagMonitor.anrVersionSampleList.map { "${it.key}=${it.value}" }
                .joinToString(separator = "::")
        )
        mmkv?.encode(
            "sp_key_anr_attribute_sample_rate",
            bugsnagMonitor.anrAttributeSampleRate
        )
        mmkv?.encode(
            "sp_key_crash_attribute_sample_rate",
            bugsnagMonitor.crashAttributeSampleRate
        )
        mmkv?.encode(
            "sp_key_anr_main_thread_block_fg_threshold",
            bugsnagMonitor.mainThreadBlockFgThreshold
        )
        mmkv?.encode(
            "sp_key_anr_main_thread_block_bg_threshold",
            bugsnagMonitor.mainThreadBlockBgThreshold
        )
        mmkv?.encode(
            "sp_key_anr_close_short_message",
            bugsnagMonitor.closeShortMessage
        )
        mmkv?.encode(
            "sp_key_anr_not_report_unreal_anr",
            bugsnagMonitor.notReportUnrealAnr
        )
        mmkv?.encode(
            "sp_key_anr_repeat_from_my_pid",
            bugsnagMonitor.repeatFromMyPid
        )
        mmkv?.encode(
            "sp_key_anr_short_message_in_child_thread",
            bugsnagMonitor.shortMessageInChildThread
        )
        mmkv?.encode(
            "sp_key_anr_log_duration",
            bugsnagMonitor.anrLogDuration
        )
        mmkv?.encode(
            "sp_key_anr_log_tags",
            bugsnagMonitor.anrLogTags.joinToString(separator = "::")
        )
        fastProfileMonitor.apply {
            mmkv?.encode("sp_key_frame_graph_sample_rate", sampleRate)
            mmkv?.encode("sp_key_frame_graph_anr_sample_rate", anrSampleRate)
            mmkv?.encode("sp_key_frame_graph_block_sample_rate", blockSampleRate)
            mmkv?.encode("sp_key_frame_graph_fps_normal_sample_rate", fpsNormalSampleRate)
            mmkv?.encode("sp_key_frame_graph_fps_scroll_sample_rate", fpsScrollSampleRate)
            mmkv?.encode(
                "sp_key_frame_graph_sample_white_list",
                sampleWhiteList.joinToString(separator = "::")
            )
            // Unlike saveCrashConfig, the value is passed here without toLong(). The key name
            // still matches the one used there.
            mmkv?.encode("sp_key_frame_graph_max_stack_count", maxStackCount)
            mmkv?.encode("sp_key_frame_graph_sample_interval", interval)
            mmkv?.encode(
                "sp_key_frame_graph_sample_enable_blocking_gc",
                enableBlockingGc
            )
            mmkv?.encode("sp_key_frame_graph_sample_blocking_max_count", blockingMaxCount)
            mmkv?.encode("sp_key_frame_graph_sample_blocking_threshold", blockingThreshold)
            mmkv?.encode("sp_key_frame_graph_sample_enable_cpu_info", enableCpuInfo)
            mmkv?.encode("sp_key_frame_graph_sample_cpu_max_count", cpuMaxCount)
            mmkv?.encode("sp_key_frame_graph_sample_cpu_threshold", cpuThreshold)
            mmkv?.encode("sp_key_frame_graph_sample_cpu_duration", cpuDuration)
        }

        // Same six JS profile keys as saveCrashConfig, with maxStackCount and interval passed as
        // they are.
        jsProfileMonitor.apply {
            mmkv?.encode(
                "sp_key_js_frame_graph_sample_rate",
                sampleRate
            )
            mmkv?.encode(
                "sp_key_js_frame_graph_block_sample_rate",
                blockSampleRate
            )
            mmkv?.encode(
                "sp_key_js_frame_graph_sample_white_list",
                sampleWhiteList.joinToString(separator = "::")
            )
            mmkv?.encode(
                "sp_key_js_frame_graph_max_stack_length",
                maxStackLength
            )
            mmkv?.encode(
                "sp_key_js_frame_graph_max_stack_count",
                maxStackCount
            )
            mmkv?.encode(
                "sp_key_js_frame_graph_sample_interval",
                interval
            )
        }

    }
}
