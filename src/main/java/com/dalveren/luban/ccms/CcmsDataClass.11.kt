package com.dalveren.luban.ccms

data class CcmsDataClass @JvmOverloads constructor(
    var config: CcmsApmConfig.CommonConfig?,
    var launchMonitor: CcmsApmConfig.LaunchMonitor,
    var launch2Monitor: CcmsApmConfig.Launch2Monitor,
    var storageMonitor: CcmsApmConfig.StorageMonitor,
    var uiMonitor: CcmsApmConfig.UiMonitor,
    var pageMonitor: CcmsApmConfig.PageMonitor,
    var networkMonitor: CcmsApmConfig.NetworkMonitor,
    var tcpNetworkMonitor: CcmsApmConfig.TcpNetworkMonitor,
    var bugsnagMonitor: CcmsApmConfig.BugsnagMonitor,
    var customEventMonitor: CcmsApmConfig.CustomEventMonitor,
    var customDashboardMonitor: CcmsApmConfig.CustomDashboardMonitor,
    var imageMonitor: CcmsApmConfig.ImageMonitor,
    var memoryUsageMonitor: CcmsApmConfig.MemoryUsageMonitor,
    var hermesMemory: CcmsApmConfig.HermesMemory,
    var lcpMonitor: CcmsApmConfig.LcpMonitor,
    var blockMonitor: CcmsApmConfig.BlockMonitor,
    var looperMonitor: CcmsApmConfig.LooperMonitor,
    var ioMonitor: CcmsApmConfig.IOMonitor,
    var koomMonitor: CcmsApmConfig.KoomMonitor,
    var rnlagMonitor: CcmsApmConfig.RNLagMonitor,
    var rnBlockMonitor: CcmsApmConfig.RNBlockMonitor,
    var crashProtectorConfig: CcmsApmConfig.CrashProtectConfig,
    var deviceLabelMonitor: CcmsApmConfig.DeviceLabelMonitor,
    var rnCrash2Monitor: CcmsApmConfig.RnCrash2Monitor,
    var applicationExitMonitor: CcmsApmConfig.ApplicationExitMonitor,
    var pageExitMonitor: CcmsApmConfig.PageExitMonitor,
    var fastProfileMonitor: CcmsApmConfig.FastProfileMonitor,
    var jsProfileMonitor: CcmsApmConfig.JSProfileMonitor,
    var dreErrorMonitor: CcmsApmConfig.DreErrorMonitor,
    var dreNonFatalMonitor: CcmsApmConfig.DreNonFatalMonitor,
    var dreCriticalNonFatalMonitor: CcmsApmConfig.DreCriticalNonFatalMonitor,
    var denominatorReportMonitor: CcmsApmConfig.DenominatorReportMonitor,
    var logReport: CcmsApmConfig.LogReport,
    var lockMonitor: CcmsApmConfig.LockMonitor,
    var fullLoadMonitor: CcmsApmConfig.FullLoadMonitor,
    var cpuMonitor: CcmsApmConfig.CpuMonitor,
    var focusWindowMonitor: CcmsApmConfig.FocusWindowMonitor,
    var nativeMonitor: CcmsApmConfig.NativeMonitor = CcmsApmConfig.NativeMonitor(),
    var pauseTimeMonitor: CcmsApmConfig.PauseTimeMonitor = CcmsApmConfig.PauseTimeMonitor(),
) {

    companion object {
        @JvmStatic
        fun printStackTraceShieldFix(
            throwable: Throwable,
        ) {
            // Stack traces are intentionally not printed.
        }
    }

}
