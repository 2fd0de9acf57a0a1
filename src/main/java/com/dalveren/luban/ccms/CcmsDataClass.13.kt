package com.dalveren.luban.ccms

import com.google.gson.annotations.SerializedName

/**
 * One field per top-level JSON section. equals and hashCode below are written by hand, so any
 * section added here must also be added to both. Otherwise two configs differing only in that
 * section compare equal.
 */
class CcmsDataClass {

    /**
     * This is the only nullable section. It stays null when the key is absent, while every other
     * section falls back to a default instance.
     */
    @SerializedName("common_config")
    var commonConfig : CcmsApmConfig.CommonConfig? = null
    @SerializedName("launch_monitor")
    var launchMonitor : CcmsApmConfig.LaunchMonitor = CcmsApmConfig.LaunchMonitor()
    @SerializedName("launch2_monitor")
    var launch2Monitor : CcmsApmConfig.Launch2Monitor = CcmsApmConfig.Launch2Monitor()
    @SerializedName("storage_monitor")
    var storageMonitor : CcmsApmConfig.StorageMonitor = CcmsApmConfig.StorageMonitor()
    @SerializedName("ui_monitor")
    var uiMonitor : CcmsApmConfig.UiMonitor = CcmsApmConfig.UiMonitor()
    @SerializedName("page_monitor")
    var pageMonitor : CcmsApmConfig.PageMonitor = CcmsApmConfig.PageMonitor()
    @SerializedName("network_monitor")
    var networkMonitor : CcmsApmConfig.NetworkMonitor = CcmsApmConfig.NetworkMonitor()
    @SerializedName("tcp_network_monitor")
    var tcpNetworkMonitor : CcmsApmConfig.TcpNetworkMonitor = CcmsApmConfig.TcpNetworkMonitor()
    @SerializedName("bugsnag_monitor")
    var bugsnagMonitor : CcmsApmConfig.BugsnagMonitor = CcmsApmConfig.BugsnagMonitor()
    @SerializedName("custom_event_monitor")
    var customEventMonitor : CcmsApmConfig.CustomEventMonitor = CcmsApmConfig.CustomEventMonitor()
    @SerializedName("custom_dashboard_monitor")
    var customDashboardMonitor : CcmsApmConfig.CustomDashboardMonitor = CcmsApmConfig.CustomDashboardMonitor()
    @SerializedName("image_monitor")
    var imageMonitor : CcmsApmConfig.ImageMonitor = CcmsApmConfig.ImageMonitor()
    @SerializedName("memory_usage_monitor")
    var memoryUsageMonitor : CcmsApmConfig.MemoryUsageMonitor = CcmsApmConfig.MemoryUsageMonitor()
    @SerializedName("hermes_memory")
    var hermesMemory : CcmsApmConfig.HermesMemory = CcmsApmConfig.HermesMemory()
    @SerializedName("lcp_monitor")
    var lcpMonitor : CcmsApmConfig.LcpMonitor = CcmsApmConfig.LcpMonitor()
    @SerializedName("block_monitor")
    var blockMonitor : CcmsApmConfig.BlockMonitor = CcmsApmConfig.BlockMonitor()
    @SerializedName("looper_monitor")
    var looperMonitor : CcmsApmConfig.LooperMonitor = CcmsApmConfig.LooperMonitor()
    @SerializedName("io_monitor")
    var ioMonitor : CcmsApmConfig.IOMonitor = CcmsApmConfig.IOMonitor()
    @SerializedName("koom_monitor")
    var koomMonitor : CcmsApmConfig.KoomMonitor = CcmsApmConfig.KoomMonitor()
    @SerializedName("rnlag_monitor")
    var rnlagMonitor : CcmsApmConfig.RNLagMonitor = CcmsApmConfig.RNLagMonitor()
    @SerializedName("rnblock_monitor")
    var rnBlockMonitor : CcmsApmConfig.RNBlockMonitor = CcmsApmConfig.RNBlockMonitor()
    @SerializedName("crash_protector_config")
    var crashProtectorConfig : CcmsApmConfig.CrashProtectConfig = CcmsApmConfig.CrashProtectConfig()
    @SerializedName("device_label_monitor")
    var deviceLabelMonitor : CcmsApmConfig.DeviceLabelMonitor = CcmsApmConfig.DeviceLabelMonitor()

    @SerializedName("rn_crash2_monitor")
    var rnCrash2Monitor : CcmsApmConfig.RnCrash2Monitor = CcmsApmConfig.RnCrash2Monitor()

    /**
     * Gson matches this key exactly as spelled. Renaming it means payloads that use the current
     * key no longer fill this field, and the default stays in place.
     */
    @SerializedName("applicatin_exit_monitor")
    var applicationExitMonitor : CcmsApmConfig.ApplicationExitMonitor = CcmsApmConfig.ApplicationExitMonitor()

    @SerializedName("page_exit_monitor")
    var pageExitMonitor : CcmsApmConfig.PageExitMonitor = CcmsApmConfig.PageExitMonitor()

    @SerializedName("fast_profile_monitor")
    var fastProfileMonitor : CcmsApmConfig.FastProfileMonitor = CcmsApmConfig.FastProfileMonitor()

    @SerializedName("js_profile_monitor")
    var jsProfileMonitor : CcmsApmConfig.JSProfileMonitor = CcmsApmConfig.JSProfileMonitor()

    @SerializedName("dre_error_monitor")
    var dreErrorMonitor : CcmsApmConfig.DreErrorMonitor = CcmsApmConfig.DreErrorMonitor()

    @SerializedName("dre_non_fatal_monitor")
    var dreNonFatalMonitor : CcmsApmConfig.DreNonFatalMonitor = CcmsApmConfig.DreNonFatalMonitor()

    @SerializedName("dre_critical_non_fatal_monitor")
    var dreCriticalNonFatalMonitor : CcmsApmConfig.DreCriticalNonFatalMonitor = CcmsApmConfig.DreCriticalNonFatalMonitor()

    @SerializedName("denominator_report_monitor")
    var denominatorReportMonitor : CcmsApmConfig.DenominatorReportMonitor = CcmsApmConfig.DenominatorReportMonitor()

    @SerializedName("log_report")
    var logReport : CcmsApmConfig.LogReport = CcmsApmConfig.LogReport()

    @SerializedName("lock_monitor")
    var lockMonitor : CcmsApmConfig.LockMonitor = CcmsApmConfig.LockMonitor()

    @SerializedName("full_load_monitor")
    var fullLoadMonitor : CcmsApmConfig.FullLoadMonitor = CcmsApmConfig.FullLoadMonitor()

    @SerializedName("cpu_monitor")
    var cpuMonitor : CcmsApmConfig.CpuMonitor = CcmsApmConfig.CpuMonitor()

    @SerializedName("focus_window_monitor")
    var focusWindowMonitor : CcmsApmConfig.FocusWindowMonitor = CcmsApmConfig.FocusWindowMonitor()

    @SerializedName("native_monitor")
    var nativeMonitor: CcmsApmConfig.NativeMonitor = CcmsApmConfig.NativeMonitor()

    @SerializedName("lite_window")
    var liteWindow: CcmsApmConfig.LiteWindow = CcmsApmConfig.LiteWindow()

    /**
     * This compares every section by value, with the first difference returning false. Check order
     * has no effect on the result, only on how soon a mismatch exits.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The class is not open, so this type check admits only CcmsDataClass instances.
        if (other !is CcmsDataClass) return false
        // Kotlin's != is null-safe, so two null commonConfig values count as equal here.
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


        return true
    }

    /**
     * This must cover the same fields as equals, so that equal instances hash alike. That holds
     * only while each section type keeps its own equals and hashCode consistent. All fields are
     * vars, so mutating an instance that is used as a hash key or set element changes its hash and
     * breaks lookup.
     */
    override fun hashCode(): Int {
        // A null commonConfig contributes 0. For example, with commonConfig null and a
        // launchMonitor hash of 7, result is 31 * 0 + 7 = 7 after the next line.
        var result = commonConfig?.hashCode() ?: 0
        // Int multiplication wraps silently on overflow, which is acceptable for a hash. The field
        // order here changes the resulting value, unlike the order of checks in equals.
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
        return result
    }
}
