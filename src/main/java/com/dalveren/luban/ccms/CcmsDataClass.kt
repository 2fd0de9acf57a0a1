/*
 * Holds one Gson-mapped set of APM monitor sections and moves it into the shared CcmsApmConfig
 * object, with a second path that saves and restores the crash and profiling subset. parse assigns
 * every section reference onto CcmsApmConfig, then raises sample rates for sections whose white
 * lists contain the given user id; because the objects are shared, this instance holds the raised
 * values afterwards too. saveCrashConfig and saveMmkvCrashConfig write the bugsnag, fast profile
 * and JS profile sections plus the user id under the same string keys, joining lists with "::" and
 * map entries as "key=value". The companion loaders read those keys back, replace the three
 * sections on CcmsApmConfig with new objects, and rerun a narrower white-list boost using the
 * stored user id. Until a save has run, a load yields only the defaults.
 */
package com.dalveren.luban.ccms

import android.content.SharedPreferences
import com.google.gson.annotations.SerializedName
import com.tencent.mmkv.MMKV

class CcmsDataClass (
    @SerializedName("common_config")
    private var commonConfig: CcmsApmConfig.CommonConfig? = null,

    @SerializedName("launch_monitor")
    private var launchMonitor: CcmsApmConfig.LaunchMonitor = CcmsApmConfig.LaunchMonitor(),

    @SerializedName("launch2_monitor")
    private var launch2Monitor: CcmsApmConfig.Launch2Monitor = CcmsApmConfig.Launch2Monitor(),

    @SerializedName("storage_monitor")
    private var storageMonitor: CcmsApmConfig.StorageMonitor = CcmsApmConfig.StorageMonitor(),

    @SerializedName("ui_monitor")
    var uiMonitor: CcmsApmConfig.UiMonitor = CcmsApmConfig.UiMonitor(),

    @SerializedName("page_monitor")
    private var pageMonitor: CcmsApmConfig.PageMonitor = CcmsApmConfig.PageMonitor(),

    @SerializedName("network_monitor")
    private var networkMonitor: CcmsApmConfig.NetworkMonitor = CcmsApmConfig.NetworkMonitor(),

    @SerializedName("tcp_network_monitor")
    private var tcpNetworkMonitor: CcmsApmConfig.TcpNetworkMonitor = CcmsApmConfig.TcpNetworkMonitor(),

    @SerializedName("bugsnag_monitor")
    var bugsnagMonitor: CcmsApmConfig.BugsnagMonitor = CcmsApmConfig.BugsnagMonitor(),

    @SerializedName("custom_event_monitor")
    private var customEventMonitor: CcmsApmConfig.CustomEventMonitor = CcmsApmConfig.CustomEventMonitor(),

    @SerializedName("custom_dashboard_monitor")
    private var customDashboardMonitor: CcmsApmConfig.CustomDashboardMonitor = CcmsApmConfig.CustomDashboardMonitor(),

    @SerializedName("image_monitor")
    private var imageMonitor: CcmsApmConfig.ImageMonitor = CcmsApmConfig.ImageMonitor(),

    @SerializedName("memory_usage_monitor")
    private var memoryUsageMonitor: CcmsApmConfig.MemoryUsageMonitor = CcmsApmConfig.MemoryUsageMonitor(),

    @SerializedName("hermes_memory")
    private var hermesMemory: CcmsApmConfig.HermesMemory = CcmsApmConfig.HermesMemory(),


    @SerializedName("lcp_monitor")
    var lcpMonitor: CcmsApmConfig.LcpMonitor = CcmsApmConfig.LcpMonitor(),

    @SerializedName("block_monitor")
    private var blockMonitor: CcmsApmConfig.BlockMonitor = CcmsApmConfig.BlockMonitor(),

    @SerializedName("looper_monitor")
    var looperMonitor: CcmsApmConfig.LooperMonitor = CcmsApmConfig.LooperMonitor(),

    @SerializedName("io_monitor")
    private var ioMonitor: CcmsApmConfig.IOMonitor = CcmsApmConfig.IOMonitor(),

    @SerializedName("koom_monitor")
    private var koomMonitor: CcmsApmConfig.KoomMonitor = CcmsApmConfig.KoomMonitor(),

    @SerializedName("rnlag_monitor")
    private var rnlagMonitor: CcmsApmConfig.RNLagMonitor = CcmsApmConfig.RNLagMonitor(),

    @SerializedName("rnblock_monitor")
    private var rnBlockMonitor: CcmsApmConfig.RNBlockMonitor = CcmsApmConfig.RNBlockMonitor(),

    @SerializedName("crash_protector_config")
    private var crashProtectorConfig: CcmsApmConfig.CrashProtectConfig = CcmsApmConfig.CrashProtectConfig(),

    @SerializedName("device_label_monitor")
    private var deviceLabelMonitor: CcmsApmConfig.DeviceLabelMonitor = CcmsApmConfig.DeviceLabelMonitor(),

    @SerializedName("rn_crash2_monitor")
    private var rnCrash2Monitor: CcmsApmConfig.RnCrash2Monitor = CcmsApmConfig.RnCrash2Monitor(),

    @SerializedName("applicatin_exit_monitor")
    private var applicationExitMonitor: CcmsApmConfig.ApplicationExitMonitor = CcmsApmConfig.ApplicationExitMonitor(),

    @SerializedName("page_exit_monitor")
    private var pageExitMonitor: CcmsApmConfig.PageExitMonitor = CcmsApmConfig.PageExitMonitor(),

    @SerializedName("fast_profile_monitor")
    private var fastProfileMonitor: CcmsApmConfig.FastProfileMonitor = CcmsApmConfig.FastProfileMonitor(),

    @SerializedName("js_profile_monitor")
    private var jsProfileMonitor: CcmsApmConfig.JSProfileMonitor = CcmsApmConfig.JSProfileMonitor(),

    @SerializedName("dre_error_monitor")
    private var dreErrorMonitor: CcmsApmConfig.DreErrorMonitor = CcmsApmConfig.DreErrorMonitor(),

    @SerializedName("dre_non_fatal_monitor")
    private var dreNonFatalMonitor: CcmsApmConfig.DreNonFatalMonitor = CcmsApmConfig.DreNonFatalMonitor(),

    @SerializedName("dre_critical_non_fatal_monitor")
    private var dreCriticalNonFatalMonitor: CcmsApmConfig.DreCriticalNonFatalMonitor = CcmsApmConfig.DreCriticalNonFatalMonitor(),

    @SerializedName("denominator_report_monitor")
    private var denominatorReportMonitor: CcmsApmConfig.DenominatorReportMonitor = CcmsApmConfig.DenominatorReportMonitor(),

    @SerializedName("log_report")
    private var logReport: CcmsApmConfig.LogReport = CcmsApmConfig.LogReport(),

    @SerializedName("lock_monitor")
    private var lockMonitor: CcmsApmConfig.LockMonitor = CcmsApmConfig.LockMonitor(),

    @SerializedName("full_load_monitor")
    private var fullLoadMonitor: CcmsApmConfig.FullLoadMonitor = CcmsApmConfig.FullLoadMonitor(),
    @SerializedName("cpu_monitor")
    private var cpuMonitor: CcmsApmConfig.CpuMonitor = CcmsApmConfig.CpuMonitor(),

    @SerializedName("focus_window_monitor")
    private var focusWindowMonitor: CcmsApmConfig.FocusWindowMonitor = CcmsApmConfig.FocusWindowMonitor(),

    @SerializedName("native_monitor")
    private var nativeMonitor: CcmsApmConfig.NativeMonitor = CcmsApmConfig.NativeMonitor(),

    @SerializedName("lite_window")
    private var liteWindow: CcmsApmConfig.LiteWindow = CcmsApmConfig.LiteWindow(),

    @SerializedName("power_monitor")
    private var powerMonitor: CcmsApmConfig.PowerMonitor = CcmsApmConfig.PowerMonitor(),
) {

    // Publishes this parsed config to CcmsApmConfig and then applies the per-user sample-rate
    // overrides. The assignments hand over references, not copies, so after parse CcmsApmConfig
    // and this instance point at the same section objects. The boost in resetCcmsSamplerate
    // therefore changes both. A later saveCrashConfig on the same instance stores the boosted
    // rates. For example, a user on the java crash white list has javaSampleRate 100 in storage at
    // the next launch.
    fun parse(userId: String) {
        // Inside this apply block the receiver is CcmsApmConfig, and its properties share their
        // names with this class's fields. Each right-hand side therefore needs this@CcmsDataClass
        // to read the parsed value. A bare name would resolve to the CcmsApmConfig property and
        // assign it to itself.
        CcmsApmConfig.apply {
            // commonConfig is the only nullable section, and it is assigned even when null, so a
            // payload without common_config clears whatever CcmsApmConfig held. The assignments
            // below cover all forty constructor fields one for one. A new section that is left out
            // here would keep its previous value on CcmsApmConfig.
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
            this.jsProfileMonitor = this@CcmsDataClass.jsProfileMonitor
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
            this.powerMonitor = this@CcmsDataClass.powerMonitor
            // CcmsApmConfig is passed as the config instance, so the boost reads the sections
            // assigned just above; calling it before the assignments would check the previous
            // white lists. An empty userId makes the boost return immediately and leaves every
            // rate as parsed.
            resetCcmsSamplerate(userId, this)
        }
    }

    // Persists only the crash (bugsnag), fast profile and JS profile settings plus the user id,
    // which are the values the companion loaders restore at the next start. All puts go through
    // one Editor, so they are committed together by the single apply at the end. The values come
    // from this instance's own sections; once parse has run, those are the same objects
    // CcmsApmConfig holds, boosts included.
    fun saveCrashConfig(sp: SharedPreferences, userId: String) {
        // Two different apply calls are chained here. Kotlin's scope function makes the Editor the
        // receiver for the put calls. The SharedPreferences.Editor.apply after the closing brace
        // commits them, writing in memory at once and to disk in the background.
        sp.edit().apply {
            putInt("sp_key_java_sample_rate", bugsnagMonitor.javaSampleRate)
            putInt("sp_key_native_sample_rate", bugsnagMonitor.nativeSampleRate)
            // The user id is stored next to the rates so loadCrashConfig can repeat the white-list
            // check without the remote payload.
            putString("sp_key_user_id", userId)
            // Lists are flattened by joining with "::", and the loader splits on the same
            // separator. For example, ["a","b"] becomes "a::b" and comes back as ["a","b"]. An
            // empty list becomes "", which splits back to a one-element list [""], not an empty
            // list. An element that itself contains "::" comes back as two elements.
            putString("sp_key_java_sample_white_list", bugsnagMonitor.javaSampleWhiteList.joinToString(separator = "::"))
            putString("sp_key_native_sample_white_list", bugsnagMonitor.nativeSampleWhiteList.joinToString(separator = "::"))
            putInt("sp_key_anr_sample_rate", bugsnagMonitor.anrSampleRate)
            // Value types must match the loader's getters. This one is written with putLong and
            // read with getLong; reading a key with a getter of another type makes
            // SharedPreferences throw ClassCastException.
            putLong("sp_key_get_time_of_error_start", bugsnagMonitor.getTimeOfErrorStart)
            putBoolean("sp_key_disable_anr_dump_main_stack_trace", bugsnagMonitor.disableAnrDumpMainStackTrace)
            putBoolean("sp_key_anr_google_call", bugsnagMonitor.anrGoogleCall)
            putString("sp_key_anr_sample_white_list", bugsnagMonitor.anrSampleWhiteList.joinToString(separator = "::"))
            putString("sp_key_anr_dump_java_stacktrace_black_list", bugsnagMonitor.anrDumpJavaStacktraceBlackList.joinToString(separator = "::"))
            // Each map entry is written as "key=value" and the entries are joined with "::". For
            // example, {123=50, 124=10} becomes "123=50::124=10". loadCrashConfig parses both
            // sides with toInt, so only keys and values that print as plain integers survive the
            // trip; any other entry is read back as -1 to 0.
            putString("sp_key_anr_version_sample_list", bugsnagMonitor.anrVersionSampleList.map { "${it.key}=${it.value}" }.joinToString(separator = "::"))
            putInt("sp_key_anr_attribute_sample_rate", bugsnagMonitor.anrAttributeSampleRate)
            putInt("sp_key_crash_attribute_sample_rate", bugsnagMonitor.crashAttributeSampleRate)
            // Both main-thread block thresholds are stored as longs, matching getLong in
            // loadCrashConfig. When nothing has been saved, the loader defaults them to 2000 and
            // 10000.
            putLong("sp_key_anr_main_thread_block_fg_threshold", bugsnagMonitor.mainThreadBlockFgThreshold)
            putLong("sp_key_anr_main_thread_block_bg_threshold", bugsnagMonitor.mainThreadBlockBgThreshold)
            putBoolean("sp_key_anr_close_short_message", bugsnagMonitor.closeShortMessage)
            putBoolean("sp_key_anr_not_report_unreal_anr", bugsnagMonitor.notReportUnrealAnr)
            putBoolean("sp_key_anr_repeat_from_my_pid", bugsnagMonitor.repeatFromMyPid)
            putBoolean("sp_key_anr_short_message_in_child_thread", bugsnagMonitor.shortMessageInChildThread)
            putLong("sp_key_anr_log_duration", bugsnagMonitor.anrLogDuration)
            putString("sp_key_anr_log_tags", bugsnagMonitor.anrLogTags.joinToString(separator = "::"))
            // Inside this nested apply, bare names such as sampleRate resolve to the
            // FastProfileMonitor's properties first, while the put calls still reach the Editor
            // from the outer scope. A local or property with a clashing name would change which
            // value is read.
            fastProfileMonitor.apply {
                putInt("sp_key_frame_graph_sample_rate", sampleRate)
                putInt("sp_key_frame_graph_anr_sample_rate", anrSampleRate)
                putInt("sp_key_frame_graph_block_sample_rate", blockSampleRate)
                putInt("sp_key_frame_graph_fps_normal_sample_rate", fpsNormalSampleRate)
                putInt("sp_key_frame_graph_fps_scroll_sample_rate", fpsScrollSampleRate)
                putString("sp_key_frame_graph_sample_white_list", sampleWhiteList.joinToString(separator = "::"))
                // Counts, thresholds and durations in this block are written with putLong, either
                // directly or after toLong, because loadCrashConfig reads every one of them with
                // getLong. The rates stay putInt to match getInt.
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
            // Same receiver pattern as the fast profile block. maxStackLength goes in as an Int
            // and maxStackCount and interval as Longs, matching getInt and getLong in
            // loadCrashConfig.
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

    // Mirrors saveCrashConfig key for key, writing to MMKV instead of SharedPreferences so
    // loadMmkvCrashConfig can read the same names. Each encode is a separate write with no batch
    // commit. If the process stops partway, the store can hold a mix of old and new values. A null
    // mmkv turns every call into a no-op through ?., so nothing is written and no error is raised.
    fun saveMmkvCrashConfig(userId: String, mmkv: MMKV?) {
        // Kotlin picks the encode overload from the static type of the value: an Int goes to the
        // int form, a Long to the long form, and so on. The decode call for each key in
        // loadMmkvCrashConfig must use the same type.
        mmkv?.encode(
            "sp_key_java_sample_rate",
            bugsnagMonitor.javaSampleRate
        )
        mmkv?.encode(
            "sp_key_native_sample_rate",
            bugsnagMonitor.nativeSampleRate
        )
        // Stored so loadMmkvCrashConfig can rerun the white-list boost at the next start before
        // any remote config arrives.
        mmkv?.encode("sp_key_user_id", userId)
        // Lists use the same "::" join as the SharedPreferences path, with the same round-trip
        // rule: an empty list is read back as [""].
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
        // Same "key=value" encoding joined by "::" as in saveCrashConfig; loadMmkvCrashConfig
        // parses both sides as Int.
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
        // Unlike the SharedPreferences path, there is no toLong here, so each property's declared
        // type selects the encode overload. loadMmkvCrashConfig reads maxStackCount, interval and
        // the blocking and cpu values with decodeLong, and the two sides must agree.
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

        // Writes the same six JS profile values as saveCrashConfig. maxStackLength is read back
        // with decodeInt, and maxStackCount and interval with decodeLong.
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

    // Raises the sample rates of every monitor whose white list contains the given key.
    private fun resetCcmsSamplerate(sampleKey: String, ccmsApmConfig: CcmsApmConfig) {
        // Each check below writes into the section objects reachable from ccmsApmConfig, which
        // parse has just made the same objects as this instance's fields. Everything runs inside
        // one try. A throwable thrown partway is printed and swallowed, so boosts applied before
        // the failure stay and later ones are skipped.
        try {
            // Returning on an empty key matters because lists restored from storage can contain an
            // empty string: "".split("::") yields [""]. Without this guard, an empty user id would
            // match such a list.
            if (sampleKey.isEmpty()) return
            // The ?. chain combined with == true treats a missing section or a null white list as
            // not listed. Contains is an exact, case-sensitive match on the whole key.
            if (ccmsApmConfig.launchMonitor?.sampleWhiteList?.contains(sampleKey) == true) {
                ccmsApmConfig.launchMonitor?.sampleRate = 100
            }
            // A match sets the main rate and both extra rates together. The forced value differs
            // from field to field (100, 1000 or 10000), so any field added later should use the
            // value its neighbours already use.
            if (ccmsApmConfig.launch2Monitor?.sampleWhiteList?.contains(sampleKey) == true) {
                ccmsApmConfig.launch2Monitor?.sampleRate = 100
                ccmsApmConfig.launch2Monitor?.sampleRateExtra1 =
                    100
                ccmsApmConfig.launch2Monitor?.sampleRateExtra2 =
                    100
            }
            if (ccmsApmConfig.storageMonitor?.sampleWhiteList?.contains(sampleKey) == true) {
                ccmsApmConfig.storageMonitor?.sampleRate = 100
            }
            if (ccmsApmConfig.uiMonitor?.sampleWhiteList?.contains(sampleKey) == true) {
                ccmsApmConfig.uiMonitor?.sampleRate = 100
            }
            // Scenario entries are checked on their own, regardless of whether the top-level
            // uiMonitor list matched. A key listed only in one scenario raises just that
            // scenario's rate.
            ccmsApmConfig.uiMonitor?.scenarioSampleRates?.forEach {
                if (it.sampleWhiteList?.contains(sampleKey) == true) {
                    it.sampleRate = 100
                }
            }
            if (ccmsApmConfig.blockMonitor?.sampleWhiteList?.contains(sampleKey) == true) {
                ccmsApmConfig.blockMonitor?.sampleRate = 100
            }
            if (ccmsApmConfig.pageMonitor?.sampleWhiteList?.contains(sampleKey) == true) {
                ccmsApmConfig.pageMonitor?.sampleRate = 100
                ccmsApmConfig.pageMonitor?.blankPageSampleRate =
                    100
            }
            // Both network sections are forced to 1000 rather than 100 when they match.
            if (ccmsApmConfig.networkMonitor?.sampleWhiteList?.contains(sampleKey) == true) {
                ccmsApmConfig.networkMonitor?.sampleRate = 1000
            }
            if (ccmsApmConfig.tcpNetworkMonitor?.sampleWhiteList?.contains(sampleKey) == true) {
                ccmsApmConfig.tcpNetworkMonitor?.sampleRate =
                    1000
            }
            // Bugsnag keeps a separate white list for each kind, so a user can be boosted for java
            // crashes without native or ANR. Only the java, native and ANR rates are saved by the
            // save methods; the rn and non-fatal boosts below last only until the next load from
            // storage.
            if (ccmsApmConfig.bugsnagMonitor?.javaSampleWhiteList?.contains(sampleKey) == true) {
                ccmsApmConfig.bugsnagMonitor?.javaSampleRate =
                    100
            }
            if (ccmsApmConfig.bugsnagMonitor?.nativeSampleWhiteList?.contains(sampleKey) == true) {
                ccmsApmConfig.bugsnagMonitor?.nativeSampleRate =
                    100
            }
            if (ccmsApmConfig.bugsnagMonitor?.anrSampleWhiteList?.contains(sampleKey) == true) {
                ccmsApmConfig.bugsnagMonitor?.anrSampleRate =
                    100
            }
            if (ccmsApmConfig.bugsnagMonitor?.rnSampleWhiteList?.contains(sampleKey) == true) {
                ccmsApmConfig.bugsnagMonitor?.rnSampleRate =
                    100
            }
            // One match on nonFatalSampleWhiteList sets three rates: nonFatalRate to 1000, and
            // nonFatalCriticalRate and nonFatalVideoThermalRate to 100.
            if (ccmsApmConfig.bugsnagMonitor?.nonFatalSampleWhiteList?.contains(sampleKey) == true) {
                ccmsApmConfig.bugsnagMonitor?.nonFatalRate =
                    1000
                ccmsApmConfig.bugsnagMonitor?.nonFatalCriticalRate =
                    100
                ccmsApmConfig.bugsnagMonitor?.nonFatalVideoThermalRate =
                    100
            }
            // Custom event and custom dashboard hold a list of rate entries, each with its own
            // white list. A key can raise some entries and leave the rest unchanged.
            ccmsApmConfig.customEventMonitor?.sampleRates?.forEach {
                if (it.sampleWhiteList?.contains(sampleKey) == true) {
                    it.sampleRate = 100
                }
            }
            ccmsApmConfig.customDashboardMonitor?.sampleRates?.forEach {
                if (it.sampleWhiteList?.contains(sampleKey) == true) {
                    it.sampleRate = 100
                }
            }
            if (ccmsApmConfig.memoryUsageMonitor?.sampleWhiteList?.contains(sampleKey) == true) {
                ccmsApmConfig.memoryUsageMonitor?.sampleRate =
                    100
            }
            if (ccmsApmConfig.hermesMemory?.sampleWhiteList?.contains(sampleKey) == true) {
                ccmsApmConfig.hermesMemory?.sampleRate =
                    100
            }
            // koomMonitor has two sub-sections, dump and event, each checked against its own white
            // list, and either can be null.
            if (ccmsApmConfig.koomMonitor?.dump?.sampleWhiteList?.contains(sampleKey) == true) {
                ccmsApmConfig.koomMonitor?.dump?.sampleRate = 100
            }
            if (ccmsApmConfig.koomMonitor?.event?.sampleWhiteList?.contains(sampleKey) == true) {
                ccmsApmConfig.koomMonitor?.event?.sampleRate = 100
            }
            if (ccmsApmConfig.imageMonitor?.sampleWhiteList?.contains(sampleKey) == true) {
                ccmsApmConfig.imageMonitor?.sampleRate = 100
            }
            if (ccmsApmConfig.lcpMonitor?.sampleWhiteList?.contains(sampleKey) == true) {
                ccmsApmConfig.lcpMonitor?.sampleRate = 100
                ccmsApmConfig.lcpMonitor?.sequenceSampleRate = 100
                ccmsApmConfig.lcpMonitor?.sequenceScreenShotSampleRate =
                    100
            }
            if (ccmsApmConfig.fullLoadMonitor?.sampleWhiteList?.contains(sampleKey) == true) {
                ccmsApmConfig.fullLoadMonitor?.sampleRate = 100
                ccmsApmConfig.fullLoadMonitor?.sampleRateWithUUID =
                    100
                ccmsApmConfig.fullLoadMonitor?.stagesSampleRate =
                    100
                ccmsApmConfig.fullLoadMonitor?.screenShotSampleRate =
                    100
            }
            if (ccmsApmConfig.ioMonitor?.sampleWhiteList?.contains(sampleKey) == true) {
                ccmsApmConfig.ioMonitor?.sampleRate = 100
            }
            if (ccmsApmConfig.rnlagMonitor?.sampleWhiteList?.contains(sampleKey) == true) {
                ccmsApmConfig.rnlagMonitor?.sampleRate = 100
            }
            if (ccmsApmConfig.rnBlockMonitor?.sampleWhiteList?.contains(sampleKey) == true) {
                ccmsApmConfig.rnBlockMonitor?.sampleRate = 100
            }
            if (ccmsApmConfig.deviceLabelMonitor?.sampleWhiteList?.contains(sampleKey) == true) {
                ccmsApmConfig.deviceLabelMonitor?.sampleRate = 100
            }
            if (ccmsApmConfig.rnCrash2Monitor?.sampleWhiteList?.contains(sampleKey) == true) {
                ccmsApmConfig.rnCrash2Monitor?.sampleRate =
                    100
                ccmsApmConfig.rnCrash2Monitor?.rnNonFatalSampleRate =
                    100
            }
            if (ccmsApmConfig.applicationExitMonitor?.sampleWhiteList?.contains(sampleKey) == true) {
                ccmsApmConfig.applicationExitMonitor?.sampleRate = 100
            }
            if (ccmsApmConfig.pageExitMonitor?.sampleWhiteList?.contains(sampleKey) == true) {
                ccmsApmConfig.pageExitMonitor?.sampleRate = 100
            }
            // A match here also turns on enableBlockingGc and enableCpuInfo. The boost in the
            // companion loaders raises only the three rates. Both flags are persisted by the save
            // methods, so after parse and a save they come back on at the next load.
            if (ccmsApmConfig.fastProfileMonitor?.sampleWhiteList?.contains(sampleKey) == true) {
                ccmsApmConfig.fastProfileMonitor?.sampleRate = 10000
                ccmsApmConfig.fastProfileMonitor?.anrSampleRate = 1000
                ccmsApmConfig.fastProfileMonitor?.blockSampleRate = 1000
                ccmsApmConfig.fastProfileMonitor?.enableBlockingGc = true
                ccmsApmConfig.fastProfileMonitor?.enableCpuInfo = true
            }
            // Only the two JS profile rates are forced; the stack limits and interval keep their
            // parsed values.
            if (ccmsApmConfig.jsProfileMonitor?.sampleWhiteList?.contains(sampleKey) == true) {
                ccmsApmConfig.jsProfileMonitor?.sampleRate = 10000
                ccmsApmConfig.jsProfileMonitor?.blockSampleRate = 1000
            }
            if (ccmsApmConfig.dreErrorMonitor?.sampleWhiteList?.contains(sampleKey) == true) {
                ccmsApmConfig.dreErrorMonitor?.sampleRate = 100
            }
            if (ccmsApmConfig.dreNonFatalMonitor?.sampleWhiteList?.contains(sampleKey) == true) {
                ccmsApmConfig.dreNonFatalMonitor?.sampleRate = 100
            }
            if (ccmsApmConfig.dreCriticalNonFatalMonitor?.sampleWhiteList?.contains(sampleKey) == true) {
                ccmsApmConfig.dreCriticalNonFatalMonitor?.sampleRate = 100
            }
            if (ccmsApmConfig.denominatorReportMonitor?.sampleWhiteList?.contains(sampleKey) == true) {
                ccmsApmConfig.denominatorReportMonitor?.sampleRate = 100
            }
            if (ccmsApmConfig.logReport?.sampleWhiteList?.contains(sampleKey) == true) {
                ccmsApmConfig.logReport?.sampleRate = 100
            }
            if (ccmsApmConfig.lockMonitor?.sampleWhiteList?.contains(sampleKey) == true) {
                ccmsApmConfig.lockMonitor?.sampleRate = 100
            }
            if (ccmsApmConfig.cpuMonitor?.sampleWhiteList?.contains(sampleKey) == true) {
                ccmsApmConfig.cpuMonitor?.sampleRate = 100
            }
            // metric is a nullable sub-section; when it is null only the top-level rate changes.
            if (ccmsApmConfig.nativeMonitor?.sampleWhiteList?.contains(sampleKey) == true) {
                ccmsApmConfig.nativeMonitor?.sampleRate = 10000
                ccmsApmConfig.nativeMonitor?.metric?.memoryMetricSampleRate = 100
                ccmsApmConfig.nativeMonitor?.metric?.memoryDumpIssueSampleRate = 100
            }
            // This is the only branch that also replaces a list. osVersionWhiteList becomes empty
            // along with the rate change.
            if (ccmsApmConfig.focusWindowMonitor?.sampleWhiteList?.contains(sampleKey) == true) {
                ccmsApmConfig.focusWindowMonitor?.sampleRate =
                    10000
                ccmsApmConfig.focusWindowMonitor?.osVersionWhiteList = emptyList()
            }
        } catch (e: Throwable) {
            // The exception is printed, not rethrown, so parse always completes and CcmsApmConfig
            // keeps the sections assigned before the boost.
            e.printStackTrace()
        }
    }

    /**
     * Fields appear here in a different order than the constructor parameters.
     */
    override fun toString(): String {
        // The commonConfig value is labelled config. Only the sections from commonConfig through
        // pageExitMonitor are printed. The sections declared after pageExitMonitor,
        // fastProfileMonitor onward, are not part of the string, so two instances can print alike
        // while equals returns false.
        return "CcmsDataClass(config=$commonConfig, launchMonitor=$launchMonitor, launch2Monitor=$launch2Monitor, storageMonitor=$storageMonitor, pageMonitor=$pageMonitor, networkMonitor=$networkMonitor, tcpNetworkMonitor=$tcpNetworkMonitor, uiMonitor=$uiMonitor, bugsnagMonitor=$bugsnagMonitor, customEventMonitor=$customEventMonitor, customDashboardMonitor=$customDashboardMonitor, imageMonitor=$imageMonitor, memoryUsageMonitor=$memoryUsageMonitor, hermesMemory=$hermesMemory, lcpMonitor=$lcpMonitor, blockMonitor=$blockMonitor, looperMonitor=$looperMonitor, ioMonitor=$ioMonitor, koomMonitor=$koomMonitor, rnLagMonitor = $rnlagMonitor, rnBlockMonitor=$rnBlockMonitor,crashProtectorConfig=$crashProtectorConfig, deviceLabelMonitor=$deviceLabelMonitor, rnCrash2Monitor=$rnCrash2Monitor, applicationExitMonitor=$applicationExitMonitor, pageExitMonitor=$pageExitMonitor)"
    }

    // Compares all forty sections in declaration order, each through its own equals via !=. The
    // result is only as deep as the section classes' equals. The identity check returns early for
    // the same object, and any other type, null included, is unequal.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CcmsDataClass) return false
        if(commonConfig != other.commonConfig)return  false
        if(launchMonitor != other.launchMonitor)return  false
        if (launch2Monitor != other.launch2Monitor) return false
        if (storageMonitor != other.storageMonitor) return false
        if (uiMonitor != other.uiMonitor) return false
        if (pageMonitor != other.pageMonitor) return false
        if (networkMonitor != other.networkMonitor) return false
        if (tcpNetworkMonitor != other.tcpNetworkMonitor) return false
        if (bugsnagMonitor != other.bugsnagMonitor) return false
        if (customEventMonitor != other.customEventMonitor) return false
        if (customDashboardMonitor != other.customDashboardMonitor) return false
        if (imageMonitor != other.imageMonitor) return false
        if (memoryUsageMonitor != other.memoryUsageMonitor) return false
        if (hermesMemory != other.hermesMemory) return false
        if (lcpMonitor != other.lcpMonitor) return false
        if (blockMonitor != other.blockMonitor) return false
        if (looperMonitor != other.looperMonitor) return false
        if (ioMonitor != other.ioMonitor) return false
        if (koomMonitor != other.koomMonitor) return false
        if (rnlagMonitor != other.rnlagMonitor) return false
        if (rnBlockMonitor != other.rnBlockMonitor) return false
        if (crashProtectorConfig != other.crashProtectorConfig) return false
        if (deviceLabelMonitor != other.deviceLabelMonitor) return false
        if (rnCrash2Monitor != other.rnCrash2Monitor) return false
        if (applicationExitMonitor != other.applicationExitMonitor) return false
        if (pageExitMonitor != other.pageExitMonitor) return false
        if (fastProfileMonitor != other.fastProfileMonitor) return false
        if (jsProfileMonitor != other.jsProfileMonitor) return false
        if (dreErrorMonitor != other.dreErrorMonitor) return false
        if (dreNonFatalMonitor != other.dreNonFatalMonitor) return false
        if (dreCriticalNonFatalMonitor != other.dreCriticalNonFatalMonitor) return false
        if (denominatorReportMonitor != other.denominatorReportMonitor) return false
        if (logReport != other.logReport) return false
        if (lockMonitor != other.lockMonitor) return false
        if (fullLoadMonitor != other.fullLoadMonitor) return false
        if (cpuMonitor != other.cpuMonitor) return false
        if (focusWindowMonitor != other.focusWindowMonitor) return false
        if (nativeMonitor != other.nativeMonitor) return false
        if (liteWindow != other.liteWindow) return false
        if (powerMonitor != other.powerMonitor) return false


        return true
    }

    override fun hashCode(): Int {
        // Uses the same forty fields as equals, which keeps equal objects hashing equally. The
        // nullable commonConfig contributes 0 when absent. For example, with commonConfig null the
        // first step gives 31 * 0 + launchMonitor.hashCode(), just the launch hash. Int overflow
        // in the repeated 31 * result wraps silently, which is expected for hashing.
        var result = commonConfig?.hashCode() ?: 0
        result = 31 * result + launchMonitor.hashCode()
        result = 31 * result + launch2Monitor.hashCode()
        result = 31 * result + storageMonitor.hashCode()
        result = 31 * result + uiMonitor.hashCode()
        result = 31 * result + pageMonitor.hashCode()
        result = 31 * result + networkMonitor.hashCode()
        result = 31 * result + tcpNetworkMonitor.hashCode()
        result = 31 * result + bugsnagMonitor.hashCode()
        result = 31 * result + customEventMonitor.hashCode()
        result = 31 * result + customDashboardMonitor.hashCode()
        result = 31 * result + imageMonitor.hashCode()
        result = 31 * result + memoryUsageMonitor.hashCode()
        result = 31 * result + hermesMemory.hashCode()
        result = 31 * result + lcpMonitor.hashCode()
        result = 31 * result + blockMonitor.hashCode()
        result = 31 * result + looperMonitor.hashCode()
        result = 31 * result + ioMonitor.hashCode()
        result = 31 * result + koomMonitor.hashCode()
        result = 31 * result + rnlagMonitor.hashCode()
        result = 31 * result + rnBlockMonitor.hashCode()
        result = 31 * result + crashProtectorConfig.hashCode()
        result = 31 * result + deviceLabelMonitor.hashCode()
        result = 31 * result + rnCrash2Monitor.hashCode()
        result = 31 * result + applicationExitMonitor.hashCode()
        result = 31 * result + pageExitMonitor.hashCode()
        result = 31 * result + fastProfileMonitor.hashCode()
        result = 31 * result + jsProfileMonitor.hashCode()
        result = 31 * result + dreErrorMonitor.hashCode()
        result = 31 * result + dreNonFatalMonitor.hashCode()
        result = 31 * result + dreCriticalNonFatalMonitor.hashCode()
        result = 31 * result + denominatorReportMonitor.hashCode()
        result = 31 * result + logReport.hashCode()
        result = 31 * result + lockMonitor.hashCode()
        result = 31 * result + fullLoadMonitor.hashCode()
        result = 31 * result + cpuMonitor.hashCode()
        result = 31 * result + focusWindowMonitor.hashCode()
        result = 31 * result + nativeMonitor.hashCode()
        result = 31 * result + liteWindow.hashCode()
        result = 31 * result + powerMonitor.hashCode()
        return result
    }

    companion object {
        @JvmStatic
        fun printStackTraceShieldFix(
            throwable: Throwable,
        ) {
            // Stack traces are intentionally not printed.
        }

        /**
         * Names for the persisted crash, ANR and profiling keys. The save and load methods spell
         * the same strings out inline, so renaming a key means changing every literal as well as
         * the constant, in all four methods.
         */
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
         * These match the "::" used to join list elements and map entries and the "=" between a
         * map key and its value, in both the save and load paths.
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

        /**
         * Restores the crash and profiling settings written by saveCrashConfig and installs them
         * on CcmsApmConfig. It builds new BugsnagMonitor, FastProfileMonitor and JSProfileMonitor
         * objects instead of editing the existing ones. Bugsnag fields that are not stored here,
         * such as the rn and non-fatal rates, go back to the BugsnagMonitor defaults. Missing keys
         * fall back to the literal defaults below, 100 for crash rates and 0 for frame-graph
         * rates. A key stored with another type throws out of this method, since nothing here
         * catches it.
         */
        fun loadCrashConfig(sp: SharedPreferences) {
            val javaSampleRate = sp.getInt("sp_key_java_sample_rate", 100)
            val nativeSampleRate = sp.getInt("sp_key_native_sample_rate", 100)
            val javaSampleWhiteListText = sp.getString("sp_key_java_sample_white_list", "")
            // The ?: listOf() only applies if getString returns null. With the "" default, a key
            // that was never written yields "" and splits to [""], a one-element list holding an
            // empty string.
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
                    // Each "::"-separated entry is split on "=" and both halves are parsed as Int.
                    // Any failure, such as a missing "=" (index error) or a non-number, is caught
                    // and gives -1 to 0. Examples: "123=50" gives 123 to 50; "123=50=7" gives 123
                    // to 50, since extra parts are ignored; "" from an unsaved value gives -1 to
                    // 0. associate keeps the last pair per key, so several bad entries collapse
                    // into one -1 entry and a repeated version keeps its later rate.
                    kotlin.runCatching {
                        val versionName = it.split("=")
                        Pair(versionName[0].toInt(), versionName[1].toInt())
                    }.getOrDefault(Pair(-1, 0))
                }
            }
            val crashAttributeSampleRate = sp.getInt("sp_key_crash_attribute_sample_rate", 100)
            val anrAttributeSampleRate = sp.getInt("sp_key_anr_attribute_sample_rate", 100)
            // These defaults (2000, 10000 and 30000) are the same ones loadMmkvCrashConfig uses,
            // so both stores start from identical values when empty.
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
            // instance, and building it afterwards would discard the overrides.
            CcmsApmConfig.bugsnagMonitor = CcmsApmConfig.BugsnagMonitor().apply {
                // The local vals above shadow the property names inside this apply block, so the
                // bare right-hand side is the local value read from storage and this. targets the
                // new BugsnagMonitor. Dropping this. would assign the local to itself, which
                // Kotlin rejects for a val, so the property would keep its default. A new stored
                // field needs both a local and a line here.
                this.javaSampleRate = javaSampleRate
                this.crashAttributeSampleRate = crashAttributeSampleRate
                this.anrSampleRate = anrSampleRate
                this.anrAttributeSampleRate = anrAttributeSampleRate
                // anrVersionSampleList receives the parsed Int-to-Int map, not a list.
                this.anrVersionSampleList = anrVersionSampleMap
                this.anrGoogleCall = anrGoogleCall
                this.javaSampleWhiteList = javaSampleWhiteList
                this.nativeSampleWhiteList = nativeSampleWhiteList
                this.anrSampleWhiteList = anrSampleWhiteList
                this.anrDumpJavaStacktraceBlackList = anrDumpJavaStacktraceBlackList
                this.disableAnrDumpMainStackTrace = disableAnrDumpMainStackTrace
                this.getTimeOfErrorStart = getTimeOfErrorStart
                this.mainThreadBlockFgThreshold = anrMainThreadBlockFgThreshold
                this.mainThreadBlockBgThreshold = anrMainThreadBlockBgThreshold
                this.closeShortMessage = anrCloseShortMessage
                this.notReportUnrealAnr = anrNotReportUnrealAnr
                this.shortMessageInChildThread = anrShortMessageInChildThread
                this.repeatFromMyPid = anrRepeatFromMyPid
                this.anrLogDuration = anrLogDuration
                this.anrLogTags = anrLogTags
                this.nativeSampleRate = nativeSampleRate
            }

            // With nothing saved, every frame-graph rate defaults to 0, the white lists become
            // [""], and the blocking and cpu limits default to 60 and 1000.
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
            // The arguments are positional, so they depend on FastProfileMonitor's parameter
            // order. Several neighbours share a type, five Ints and several Longs, so reordering
            // the class parameters would swap values here without a compile error. The MMKV loader
            // passes the same values by name.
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

            // Also positional: two Int rates, the white list, an Int stack length, then two Longs.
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
            // The empty check matters because restored white lists can contain "" when they were
            // saved empty. An empty id would otherwise match them and raise the rates. Only the
            // lists of the three sections rebuilt above are checked. The other white lists that
            // resetCcmsSamplerate uses belong to sections this method does not restore.
            if (userId != null && userId.isNotEmpty()) {
                // Point 1, judge crash white list
                if (CcmsApmConfig.bugsnagMonitor?.javaSampleWhiteList?.contains(userId) == true) {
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
                    // Only sampleRate, anrSampleRate and blockSampleRate are raised here. The
                    // parse-time boost also turns on blocking GC and cpu info, but those flags
                    // reach this point only if they were already on when the settings were saved.
                    CcmsApmConfig.fastProfileMonitor?.sampleRate = 10000
                    CcmsApmConfig.fastProfileMonitor?.apply {
                        this.anrSampleRate = 1000
                        blockSampleRate = 1000
                    }
                }
                // Point 4, judge js profile list
                if (CcmsApmConfig.jsProfileMonitor?.sampleWhiteList?.contains(userId) == true) {
                    CcmsApmConfig.jsProfileMonitor?.sampleRate = 10000
                    CcmsApmConfig.jsProfileMonitor?.blockSampleRate = 1000
                }
            }
        }

        /**
         * The MMKV twin of loadCrashConfig, with the same keys, defaults and rebuilt sections.
         * Every read is written as mmkv?.decodeX(...) ?: default. The default appears twice
         * because the ?. call makes the expression nullable. With a null mmkv, every field takes
         * the fallback and the stored user id is null, so the sections are rebuilt with defaults
         * and no boost runs.
         */
        fun loadMmkvCrashConfig(mmkv: MMKV?) {
            CcmsApmConfig.bugsnagMonitor =
                CcmsApmConfig.BugsnagMonitor().apply {
                    this.javaSampleRate = mmkv?.decodeInt("sp_key_java_sample_rate", 100) ?: 100
                    this.nativeSampleRate = mmkv?.decodeInt("sp_key_native_sample_rate", 100) ?: 100
                    // decodeString can return null, which gives an empty list. A stored "" still
                    // splits to [""], the same as in the SharedPreferences path.
                    this.javaSampleWhiteList =
                        mmkv?.decodeString("sp_key_java_sample_white_list", "")?.split("::") ?: listOf()
                    this.nativeSampleWhiteList =
                        mmkv?.decodeString("sp_key_native_sample_white_list", "")?.split("::")
                            ?: listOf()
                    this.anrSampleRate = mmkv?.decodeInt("sp_key_anr_sample_rate", 100) ?: 100
                    this.getTimeOfErrorStart =
                        mmkv?.decodeLong("sp_key_get_time_of_error_start", 30000) ?: 30000
                    this.disableAnrDumpMainStackTrace =
                        mmkv?.decodeBool("sp_key_disable_anr_dump_main_stack_trace", false) ?: false
                    this.anrGoogleCall = mmkv?.decodeBool("sp_key_anr_google_call", false) ?: false
                    this.anrSampleWhiteList =
                        mmkv?.decodeString("sp_key_anr_sample_white_list", "")?.split("::") ?: listOf()
                    this.anrDumpJavaStacktraceBlackList =
                        mmkv?.decodeString("sp_key_anr_dump_java_stacktrace_black_list", "")?.split("::")
                            ?: listOf()
                    // entries are "version=rate"; malformed entries map to -1 -> 0
                    this.anrVersionSampleList =
                        (
                            mmkv?.decodeString("sp_key_anr_version_sample_list", "")?.split("::")
                                ?: listOf()
                            ).associate {
                            // Same parsing as the runCatching version in loadCrashConfig. A
                            // missing half or a non-integer raises inside the try and becomes -1
                            // to 0, and associate keeps the last pair for a repeated key.
                            val split = it.split("=")
                            try {
                                split[0].toInt() to split[1].toInt()
                            } catch (e: Throwable) {
                                -1 to 0
                            }
                        }
                    this.crashAttributeSampleRate =
                        mmkv?.decodeInt("sp_key_crash_attribute_sample_rate", 100) ?: 100
                    this.anrAttributeSampleRate =
                        mmkv?.decodeInt("sp_key_anr_attribute_sample_rate", 100) ?: 100
                    this.mainThreadBlockFgThreshold =
                        mmkv?.decodeLong("sp_key_anr_main_thread_block_fg_threshold", 2000) ?: 2000
                    this.mainThreadBlockBgThreshold =
                        mmkv?.decodeLong("sp_key_anr_main_thread_block_bg_threshold", 10000) ?: 10000
                    this.closeShortMessage =
                        mmkv?.decodeBool("sp_key_anr_close_short_message", false) ?: false
                    this.notReportUnrealAnr =
                        mmkv?.decodeBool("sp_key_anr_not_report_unreal_anr", false) ?: false
                    this.repeatFromMyPid =
                        mmkv?.decodeBool("sp_key_anr_repeat_from_my_pid", false) ?: false
                    this.shortMessageInChildThread =
                        mmkv?.decodeBool("sp_key_anr_short_message_in_child_thread", false) ?: false
                    this.anrLogDuration = mmkv?.decodeLong("sp_key_anr_log_duration", 30000) ?: 30000
                    this.anrLogTags =
                        mmkv?.decodeString("sp_key_anr_log_tags", "")?.split("::") ?: listOf()
                }

            // Named arguments make this call independent of FastProfileMonitor's parameter order.
            // The fallbacks (0 for rates and counts, 60 for max counts, 1000 for thresholds and
            // duration) match loadCrashConfig.
            CcmsApmConfig.fastProfileMonitor =
                CcmsApmConfig.FastProfileMonitor(
                    sampleRate = mmkv?.decodeInt("sp_key_frame_graph_sample_rate", 0) ?: 0,
                    anrSampleRate =
                        mmkv?.decodeInt("sp_key_frame_graph_anr_sample_rate", 0) ?: 0,
                    blockSampleRate =
                        mmkv?.decodeInt("sp_key_frame_graph_block_sample_rate", 0) ?: 0,
                    fpsNormalSampleRate =
                        mmkv?.decodeInt("sp_key_frame_graph_fps_normal_sample_rate", 0) ?: 0,
                    fpsScrollSampleRate =
                        mmkv?.decodeInt("sp_key_frame_graph_fps_scroll_sample_rate", 0) ?: 0,
                    sampleWhiteList =
                        mmkv?.decodeString("sp_key_frame_graph_sample_white_list", "")?.split("::")
                            ?: listOf(),
                    maxStackCount =
                        mmkv?.decodeLong("sp_key_frame_graph_max_stack_count", 0) ?: 0,
                    interval =
                        mmkv?.decodeLong("sp_key_frame_graph_sample_interval", 0) ?: 0,
                    enableBlockingGc =
                        mmkv?.decodeBool("sp_key_frame_graph_sample_enable_blocking_gc", false) ?: false,
                    blockingMaxCount =
                        mmkv?.decodeLong("sp_key_frame_graph_sample_blocking_max_count", 60) ?: 60,
                    blockingThreshold =
                        mmkv?.decodeLong("sp_key_frame_graph_sample_blocking_threshold", 1000) ?: 1000,
                    enableCpuInfo =
                        mmkv?.decodeBool("sp_key_frame_graph_sample_enable_cpu_info", false) ?: false,
                    cpuMaxCount =
                        mmkv?.decodeLong("sp_key_frame_graph_sample_cpu_max_count", 60) ?: 60,
                    cpuThreshold =
                        mmkv?.decodeLong("sp_key_frame_graph_sample_cpu_threshold", 1000) ?: 1000,
                    cpuDuration =
                        mmkv?.decodeLong("sp_key_frame_graph_sample_cpu_duration", 1000) ?: 1000
                )

            // Uses named arguments like the fast profile call, with 0 as the fallback for every
            // value and an empty list when the white list is missing.
            CcmsApmConfig.jsProfileMonitor =
                CcmsApmConfig.JSProfileMonitor(
                    sampleRate =
                        mmkv?.decodeInt("sp_key_js_frame_graph_sample_rate", 0) ?: 0,
                    blockSampleRate =
                        mmkv?.decodeInt("sp_key_js_frame_graph_block_sample_rate", 0) ?: 0,
                    sampleWhiteList =
                        mmkv?.decodeString("sp_key_js_frame_graph_sample_white_list", "")?.split("::")
                            ?: listOf(),
                    maxStackLength =
                        mmkv?.decodeInt("sp_key_js_frame_graph_max_stack_length", 0) ?: 0,
                    maxStackCount =
                        mmkv?.decodeLong("sp_key_js_frame_graph_max_stack_count", 0) ?: 0,
                    interval =
                        mmkv?.decodeLong("sp_key_js_frame_graph_sample_interval", 0) ?: 0
                )

            // whitelisted users get raised sample rates
            val userId = mmkv?.decodeString("sp_key_user_id", "")
            // isNullOrEmpty covers both a null mmkv and a user id that was never saved. Its
            // contract lets Kotlin treat userId as a non-null String inside the block. As in
            // loadCrashConfig, the empty check keeps an id of "" from matching restored lists that
            // hold [""].
            if (!userId.isNullOrEmpty()) {
                if (CcmsApmConfig.bugsnagMonitor?.javaSampleWhiteList?.contains(userId) == true) {
                    CcmsApmConfig.bugsnagMonitor?.javaSampleRate = 100
                }

                if (CcmsApmConfig.bugsnagMonitor?.nativeSampleWhiteList?.contains(userId) == true) {
                    CcmsApmConfig.bugsnagMonitor?.nativeSampleRate = 100
                }

                if (CcmsApmConfig.bugsnagMonitor?.anrSampleWhiteList?.contains(userId) == true) {
                    CcmsApmConfig.bugsnagMonitor?.anrSampleRate = 100
                }

                // Raises the same three fast profile rates as loadCrashConfig and leaves the
                // blocking GC and cpu info flags as restored.
                if (CcmsApmConfig.fastProfileMonitor?.sampleWhiteList?.contains(userId) == true) {
                    CcmsApmConfig.fastProfileMonitor?.sampleRate = 10000
                    CcmsApmConfig.fastProfileMonitor?.anrSampleRate = 1000
                    CcmsApmConfig.fastProfileMonitor?.blockSampleRate = 1000
                }

                if (CcmsApmConfig.jsProfileMonitor?.sampleWhiteList?.contains(userId) == true) {
                    CcmsApmConfig.jsProfileMonitor?.sampleRate = 10000
                    CcmsApmConfig.jsProfileMonitor?.blockSampleRate = 1000
                }
            }
        }
    }

}
