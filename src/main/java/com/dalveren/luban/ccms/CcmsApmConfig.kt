package com.dalveren.luban.ccms

import com.google.gson.annotations.SerializedName

// Holder for the monitor and config sections, each tagged with its JSON key.
object CcmsApmConfig {
    /**
     * Only these key strings are matched against the JSON, so a property can be renamed freely,
     * but editing a string stops that section from being read. Every section starts null and stays
     * null until assigned, so callers must handle a missing one. All of them live in one
     * process-wide object, so any assignment is seen by every reader.
     */
    @SerializedName("launch_monitor")
    var launchMonitor: LaunchMonitor? = null

    /**
     * The key ends in "2", while the property puts the 2 after "launch". Keep the string as
     * written when renaming.
     */
    @SerializedName("launch_monitor2")
    var launch2Monitor: Launch2Monitor? = null

    @SerializedName("common_config")
    var commonConfig: CommonConfig? = null

    /**
     * The key says "protector" but the type says "Protect". Only the string decides the match.
     */
    @SerializedName("crash_protector_config")
    var crashProtectorConfig: CrashProtectConfig? = null

    @SerializedName("ui_monitor")
    var uiMonitor: UiMonitor? = null

    @SerializedName("page_monitor")
    var pageMonitor: PageMonitor? = null

    @SerializedName("memory_usage_monitor")
    var memoryUsageMonitor: MemoryUsageMonitor? = null

    @SerializedName("page_exit_monitor")
    var pageExitMonitor: PageExitMonitor? = null

    @SerializedName("log_report")
    var logReport: LogReport? = null

    @SerializedName("denominator_report_monitor")
    var denominatorReportMonitor: DenominatorReportMonitor? = null

    @SerializedName("application_exit_monitor")
    var applicationExitMonitor: ApplicationExitMonitor? = null

    @SerializedName("rn_crash2_monitor")
    var rnCrash2Monitor: RnCrash2Monitor? = null

    /**
     * The key has no underscore between "rn" and "lag".
     */
    @SerializedName("rnlag_monitor")
    var rnlagMonitor: RNLagMonitor? = null

    @SerializedName("koom_monitor")
    var koomMonitor: KoomMonitor? = null

    @SerializedName("lite_window")
    var liteWindow: LiteWindow? = null

    @SerializedName("dre_error_monitor")
    var dreErrorMonitor: DreErrorMonitor? = null

    @SerializedName("focus_window_monitor")
    var focusWindowMonitor: FocusWindowMonitor? = null

    @SerializedName("lock_monitor")
    var lockMonitor: LockMonitor? = null

    @SerializedName("dre_non_fatal_monitor")
    var dreNonFatalMonitor: DreNonFatalMonitor? = null

    @SerializedName("custom_dashboard_monitor")
    var customDashboardMonitor: CustomDashboardMonitor? = null

    /**
     * As with the lag key, "rnblock" has no underscore.
     */
    @SerializedName("rnblock_monitor")
    var rnBlockMonitor: RNBlockMonitor? = null

    @SerializedName("full_load_monitor")
    var fullLoadMonitor: FullLoadMonitor? = null

    @SerializedName("bugsnag_monitor")
    var bugsnagMonitor: BugsnagMonitor? = null

    @SerializedName("hermes_memory")
    var hermesMemory: HermesMemory? = null

    @SerializedName("image_monitor")
    var imageMonitor: ImageMonitor? = null

    @SerializedName("custom_event_monitor")
    var customEventMonitor: CustomEventMonitor? = null

    @SerializedName("js_profile_monitor")
    var jsProfileMonitor: JSProfileMonitor? = null

    @SerializedName("fast_profile_monitor")
    var fastProfileMonitor: FastProfileMonitor? = null

    @SerializedName("native_monitor")
    var nativeMonitor: NativeMonitor? = null

    @SerializedName("tcp_network_monitor")
    var tcpNetworkMonitor: TcpNetworkMonitor? = null

    @SerializedName("dre_critical_non_fatal_monitor")
    var dreCriticalNonFatalMonitor: DreCriticalNonFatalMonitor? = null

    @SerializedName("device_label_monitor")
    var deviceLabelMonitor: DeviceLabelMonitor? = null

    @SerializedName("cpu_monitor")
    var cpuMonitor: CpuMonitor? = null

    @SerializedName("io_monitor")
    var ioMonitor: IOMonitor? = null

    @SerializedName("looper_monitor")
    var looperMonitor: LooperMonitor? = null

    @SerializedName("block_monitor")
    var blockMonitor: BlockMonitor? = null

    @SerializedName("lcp_monitor")
    var lcpMonitor: LcpMonitor? = null

    @SerializedName("network_monitor")
    var networkMonitor: NetworkMonitor? = null

    @SerializedName("storage_monitor")
    var storageMonitor: StorageMonitor? = null

}
