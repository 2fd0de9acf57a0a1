package com.dalveren.luban.ccms

import com.google.gson.annotations.SerializedName
import com.dalveren.luban.ccms.CcmsApmConfig.*

// Holds the APM configuration sections, each mapped to its JSON key through SerializedName.
data class CcmsDataClass(
  @SerializedName(value = "common_config")
  val commonConfig: CommonConfig?,
  @SerializedName(value = "launch_monitor")
  val launchMonitor: LaunchMonitor,
  @SerializedName(value = "launch2_monitor")
  val launch2Monitor: Launch2Monitor,
  @SerializedName(value = "storage_monitor")
  val storageMonitor: StorageMonitor,
  @SerializedName(value = "ui_monitor")
  val uiMonitor: UiMonitor,
  @SerializedName(value = "page_monitor")
  val pageMonitor: PageMonitor,
  @SerializedName(value = "network_monitor")
  val networkMonitor: NetworkMonitor,
  @SerializedName(value = "tcp_network_monitor")
  val tcpNetworkMonitor: TcpNetworkMonitor,
  @SerializedName(value = "bugsnag_monitor")
  val bugsnagMonitor: BugsnagMonitor,
  @SerializedName(value = "custom_event_monitor")
  val customEventMonitor: CustomEventMonitor,
  @SerializedName(value = "custom_dashboard_monitor")
  val customDashboardMonitor: CustomDashboardMonitor,
  @SerializedName(value = "image_monitor")
  val imageMonitor: ImageMonitor,
  @SerializedName(value = "memory_usage_monitor")
  val memoryUsageMonitor: MemoryUsageMonitor,
  @SerializedName(value = "hermes_memory")
  val hermesMemory: HermesMemory,
  @SerializedName(value = "lcp_monitor")
  val lcpMonitor: LcpMonitor,
  @SerializedName(value = "block_monitor")
  val blockMonitor: BlockMonitor,
  @SerializedName(value = "looper_monitor")
  val looperMonitor: LooperMonitor,
  @SerializedName(value = "io_monitor")
  val ioMonitor: IOMonitor,
  @SerializedName(value = "koom_monitor")
  val koomMonitor: KoomMonitor,
  @SerializedName(value = "rnlag_monitor")
  val rnlagMonitor: RNLagMonitor,
  @SerializedName(value = "rnblock_monitor")
  val rnBlockMonitor: RNBlockMonitor,
  @SerializedName(value = "crash_protector_config")
  val crashProtectorConfig: CrashProtectConfig,
  @SerializedName(value = "device_label_monitor")
  val deviceLabelMonitor: DeviceLabelMonitor,
  @SerializedName(value = "rn_crash2_monitor")
  val rnCrash2Monitor: RnCrash2Monitor,
  @SerializedName(value = "applicatin_exit_monitor")
  val applicationExitMonitor: ApplicationExitMonitor,
  @SerializedName(value = "page_exit_monitor")
  val pageExitMonitor: PageExitMonitor,
  @SerializedName(value = "fast_profile_monitor")
  val fastProfileMonitor: FastProfileMonitor,
  @SerializedName(value = "js_profile_monitor")
  val jsProfileMonitor: JSProfileMonitor,
  @SerializedName("dre_error_monitor")
  val dreErrorMonitor: DreErrorMonitor,
  @SerializedName(value = "dre_non_fatal_monitor")
  val dreNonFatalMonitor: DreNonFatalMonitor,
  @SerializedName(value = "dre_critical_non_fatal_monitor")
  val dreCriticalNonFatalMonitor: DreCriticalNonFatalMonitor,
  @SerializedName(value = "denominator_report_monitor")
  val denominatorReportMonitor: DenominatorReportMonitor,
  @SerializedName(value = "log_report")
  val logReport: LogReport,
  @SerializedName(value = "lock_monitor")
  val lockMonitor: LockMonitor,
  @SerializedName(value = "full_load_monitor")
  val fullLoadMonitor: FullLoadMonitor,
  @SerializedName(value = "cpu_monitor")
  val cpuMonitor: CpuMonitor,
  @SerializedName(value = "focus_window_monitor")
  val focusWindowMonitor: FocusWindowMonitor,
  @SerializedName(value = "native_monitor")
  val nativeMonitor: NativeMonitor,
  @SerializedName(value = "lite_window")
  val liteWindow: LiteWindow
)
