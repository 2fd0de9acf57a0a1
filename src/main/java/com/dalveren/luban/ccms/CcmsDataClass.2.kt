package com.dalveren.luban.ccms

import com.google.gson.annotations.SerializedName

class CcmsDataClass {

    /**
     * Each key must match the JSON field exactly. Changing the string changes which field fills
     * the property, and nothing reports the mismatch.
     */
    @SerializedName("launch_monitor")
    private lateinit var launchMonitor: CcmsApmConfig.LaunchMonitor

    @SerializedName("launch2_monitor")
    private lateinit var launch2Monitor: CcmsApmConfig.Launch2Monitor

    @SerializedName("storage_monitor")
    private lateinit var storageMonitor: CcmsApmConfig.StorageMonitor

    @SerializedName("ui_monitor")
    private lateinit var uiMonitor: CcmsApmConfig.UiMonitor

    @SerializedName("page_monitor")
    private lateinit var pageMonitor: CcmsApmConfig.PageMonitor

    @SerializedName("network_monitor")
    private lateinit var networkMonitor: CcmsApmConfig.NetworkMonitor

    @SerializedName("tcp_network_monitor")
    private lateinit var tcpNetworkMonitor: CcmsApmConfig.TcpNetworkMonitor

    @SerializedName("bugsnag_monitor")
    private lateinit var bugsnagMonitor: CcmsApmConfig.BugsnagMonitor

    @SerializedName("custom_event_monitor")
    private lateinit var customEventMonitor: CcmsApmConfig.CustomEventMonitor

    @SerializedName("custom_dashboard_monitor")
    private lateinit var customDashboardMonitor: CcmsApmConfig.CustomDashboardMonitor

    @SerializedName("image_monitor")
    private lateinit var imageMonitor: CcmsApmConfig.ImageMonitor

    @SerializedName("memory_usage_monitor")
    private lateinit var memoryUsageMonitor: CcmsApmConfig.MemoryUsageMonitor

    @SerializedName("hermes_memory")
    private lateinit var hermesMemory: CcmsApmConfig.HermesMemory

    @SerializedName("lcp_monitor")
    private lateinit var lcpMonitor: CcmsApmConfig.LcpMonitor

    @SerializedName("block_monitor")
    private lateinit var blockMonitor: CcmsApmConfig.BlockMonitor

    @SerializedName("io_monitor")
    private lateinit var ioMonitor: CcmsApmConfig.IOMonitor

    @SerializedName("koom_monitor")
    private lateinit var koomMonitor: CcmsApmConfig.KoomMonitor

    @SerializedName("rnlag_monitor")
    private lateinit var rnlagMonitor: CcmsApmConfig.RNLagMonitor

    @SerializedName("rnblock_monitor")
    private lateinit var rnBlockMonitor: CcmsApmConfig.RNBlockMonitor

    @SerializedName("device_label_monitor")
    private lateinit var deviceLabelMonitor: CcmsApmConfig.DeviceLabelMonitor

    @SerializedName("rn_crash2_monitor")
    private lateinit var rnCrash2Monitor: CcmsApmConfig.RnCrash2Monitor

    /**
     * Gson matches this key letter for letter against the payload, so keep its spelling as it
     * stands.
     */
    @SerializedName("applicatin_exit_monitor")
    private lateinit var applicationExitMonitor: CcmsApmConfig.ApplicationExitMonitor

    @SerializedName("page_exit_monitor")
    private lateinit var pageExitMonitor: CcmsApmConfig.PageExitMonitor

    @SerializedName("fast_profile_monitor")
    private lateinit var fastProfileMonitor: CcmsApmConfig.FastProfileMonitor

    @SerializedName("js_profile_monitor")
    private lateinit var jsProfileMonitor: CcmsApmConfig.JSProfileMonitor

    @SerializedName("dre_error_monitor")
    private lateinit var dreErrorMonitor: CcmsApmConfig.DreErrorMonitor

    @SerializedName("dre_non_fatal_monitor")
    private lateinit var dreNonFatalMonitor: CcmsApmConfig.DreNonFatalMonitor

    @SerializedName("dre_critical_non_fatal_monitor")
    private lateinit var dreCriticalNonFatalMonitor: CcmsApmConfig.DreCriticalNonFatalMonitor

    @SerializedName("denominator_report_monitor")
    private lateinit var denominatorReportMonitor: CcmsApmConfig.DenominatorReportMonitor

    @SerializedName("log_report")
    private lateinit var logReport: CcmsApmConfig.LogReport

    @SerializedName("lock_monitor")
    private lateinit var lockMonitor: CcmsApmConfig.LockMonitor

    @SerializedName("full_load_monitor")
    private lateinit var fullLoadMonitor: CcmsApmConfig.FullLoadMonitor

    @SerializedName("cpu_monitor")
    private lateinit var cpuMonitor: CcmsApmConfig.CpuMonitor

    @SerializedName("focus_window_monitor")
    private lateinit var focusWindowMonitor: CcmsApmConfig.FocusWindowMonitor

    @SerializedName("native_monitor")
    private lateinit var nativeMonitor: CcmsApmConfig.NativeMonitor

    // Raises the sample rates of every monitor whose white list contains the given key.
    private fun resetCcmsSamplerate(sampleKey: String, ccmsApmConfig: CcmsApmConfig) {
        // Any Throwable stops the rest of the checks. Monitors already changed above keep their
        // new values, so the config can end up only partly raised.
        try {
            // An empty key returns before any change, so an empty string in a white list can never
            // take effect.
            if (sampleKey.isEmpty()) return
            // Every block below reads only its own white list, so one key can raise several
            // monitors at once. A null monitor or list gives null, which fails the == true test
            // and leaves that monitor unchanged. The passed config is changed in place.
            if (ccmsApmConfig.launchMonitor?.sampleWhiteList?.contains(sampleKey) == true) {
                ccmsApmConfig.launchMonitor?.sampleRate = 100
            }
            if (ccmsApmConfig.launch2Monitor?.sampleWhiteList?.contains(sampleKey) == true) {
                ccmsApmConfig.launch2Monitor?.sampleRate = 100
                // One match on the shared launch2 list also raises both extra rates.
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
            // Scenario entries are checked even when the monitor-level list above does not match,
            // because each entry has its own white list.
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
                // The page list also raises the blank-page rate, not just the main rate.
                ccmsApmConfig.pageMonitor?.blankPageSampleRate =
                    100
            }
            if (ccmsApmConfig.networkMonitor?.sampleWhiteList?.contains(sampleKey) == true) {
                // This rate is set to 1000, not 100; the value differs by field, so copy the value
                // from the matching field, not from a neighbour.
                ccmsApmConfig.networkMonitor?.sampleRate = 1000
            }
            if (ccmsApmConfig.tcpNetworkMonitor?.sampleWhiteList?.contains(sampleKey) == true) {
                ccmsApmConfig.tcpNetworkMonitor?.sampleRate =
                    1000
            }
            // Bugsnag keeps a separate white list for each crash kind, so a key can raise Java
            // crashes while leaving native, ANR or RN unchanged.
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
            // The non-fatal list raises three rates together, and they use different values: 1000
            // for the general rate, 100 for the other two.
            if (ccmsApmConfig.bugsnagMonitor?.nonFatalSampleWhiteList?.contains(sampleKey) == true) {
                ccmsApmConfig.bugsnagMonitor?.nonFatalRate =
                    1000
                ccmsApmConfig.bugsnagMonitor?.nonFatalCriticalRate =
                    100
                ccmsApmConfig.bugsnagMonitor?.nonFatalVideoThermalRate =
                    100
            }
            // Each custom event entry is matched on its own list. Entries whose list lacks the key
            // keep their rate.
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
            // Dump and event under the same monitor have separate white lists and are raised
            // independently.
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
                // One LCP match raises the main, sequence and screenshot rates together.
                ccmsApmConfig.lcpMonitor?.sequenceScreenShotSampleRate =
                    100
            }
            if (ccmsApmConfig.fullLoadMonitor?.sampleWhiteList?.contains(sampleKey) == true) {
                ccmsApmConfig.fullLoadMonitor?.sampleRate = 100
                // One full-load match raises all four of its rates, including the UUID and stage
                // rates.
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
            // Besides the three rates, which use 10000 and 1000, a match also switches on blocking
            // GC and CPU info collection.
            if (ccmsApmConfig.fastProfileMonitor?.sampleWhiteList?.contains(sampleKey) == true) {
                ccmsApmConfig.fastProfileMonitor?.sampleRate = 10000
                ccmsApmConfig.fastProfileMonitor?.anrSampleRate = 1000
                ccmsApmConfig.fastProfileMonitor?.blockSampleRate = 1000
                ccmsApmConfig.fastProfileMonitor?.enableBlockingGc = true
                ccmsApmConfig.fastProfileMonitor?.enableCpuInfo = true
            }
            // JS profiling uses 10000 for its main rate and 1000 for its block rate.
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
            if (ccmsApmConfig.nativeMonitor?.sampleWhiteList?.contains(sampleKey) == true) {
                // The top-level rate is set even when metric is null. The two memory rates are set
                // only when metric is present.
                ccmsApmConfig.nativeMonitor?.sampleRate = 10000
                ccmsApmConfig.nativeMonitor?.metric?.memoryMetricSampleRate = 100
                ccmsApmConfig.nativeMonitor?.metric?.memoryDumpIssueSampleRate = 100
            }
            // A match also replaces the OS version white list with an empty list, not just the
            // rate.
            if (ccmsApmConfig.focusWindowMonitor?.sampleWhiteList?.contains(sampleKey) == true) {
                ccmsApmConfig.focusWindowMonitor?.sampleRate =
                    10000
                ccmsApmConfig.focusWindowMonitor?.osVersionWhiteList = emptyList()
            }
        } catch (e: Throwable) {
            // The error is only printed, and the caller gets no signal that the loop stopped
            // early.
            e.printStackTrace()
        }
    }
}
