package com.dalveren.luban.ccms

import com.dalveren.luban.ccms.CcmsApmConfig.*

// Holds the APM monitor configurations; the optional ones default to null.
data class CcmsDataClass @JvmOverloads constructor(
    val config: CommonConfig?,
    val launchMonitor: LaunchMonitor,
    val launch2Monitor: Launch2Monitor,
    val storageMonitor: StorageMonitor,
    val uiMonitor: UiMonitor,
    val pageMonitor: PageMonitor,
    val networkMonitor: NetworkMonitor,
    val tcpNetworkMonitor: TcpNetworkMonitor,
    val bugsnagMonitor: BugsnagMonitor,
    val customEventMonitor: CustomEventMonitor,
    val customDashboardMonitor: CustomDashboardMonitor,
    val imageMonitor: ImageMonitor,
    val memoryUsageMonitor: MemoryUsageMonitor,
    val hermesMemory: HermesMemory,
    val lcpMonitor: LcpMonitor,
    val blockMonitor: BlockMonitor,
    val looperMonitor: LooperMonitor,
    val ioMonitor: IOMonitor,
    val koomMonitor: KoomMonitor,
    val rnlagMonitor: RNLagMonitor,
    val rnBlockMonitor: RNBlockMonitor,
    val crashProtectorConfig: CrashProtectConfig,
    val deviceLabelMonitor: DeviceLabelMonitor,
    val rnCrash2Monitor: RnCrash2Monitor,
    val applicationExitMonitor: ApplicationExitMonitor,
    val pageExitMonitor: PageExitMonitor,
    val fastProfileMonitor: FastProfileMonitor,
    val jsProfileMonitor: JSProfileMonitor,
    val dreErrorMonitor: DreErrorMonitor,
    val dreNonFatalMonitor: DreNonFatalMonitor,
    val dreCriticalNonFatalMonitor: DreCriticalNonFatalMonitor,
    val denominatorReportMonitor: DenominatorReportMonitor? = null,
    val logReport: LogReport? = null
)
