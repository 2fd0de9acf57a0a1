package com.dalveren.luban.ccms

import com.dalveren.luban.ccms.CcmsApmConfig.ApplicationExitMonitor
import com.dalveren.luban.ccms.CcmsApmConfig.BlockMonitor
import com.dalveren.luban.ccms.CcmsApmConfig.BugsnagMonitor
import com.dalveren.luban.ccms.CcmsApmConfig.CommonConfig
import com.dalveren.luban.ccms.CcmsApmConfig.CrashProtectConfig
import com.dalveren.luban.ccms.CcmsApmConfig.CustomDashboardMonitor
import com.dalveren.luban.ccms.CcmsApmConfig.CustomEventMonitor
import com.dalveren.luban.ccms.CcmsApmConfig.DeviceLabelMonitor
import com.dalveren.luban.ccms.CcmsApmConfig.DreErrorMonitor
import com.dalveren.luban.ccms.CcmsApmConfig.DreNonFatalMonitor
import com.dalveren.luban.ccms.CcmsApmConfig.FastProfileMonitor
import com.dalveren.luban.ccms.CcmsApmConfig.HermesMemory
import com.dalveren.luban.ccms.CcmsApmConfig.IOMonitor
import com.dalveren.luban.ccms.CcmsApmConfig.ImageMonitor
import com.dalveren.luban.ccms.CcmsApmConfig.JSProfileMonitor
import com.dalveren.luban.ccms.CcmsApmConfig.KoomMonitor
import com.dalveren.luban.ccms.CcmsApmConfig.LaunchMonitor
import com.dalveren.luban.ccms.CcmsApmConfig.Launch2Monitor
import com.dalveren.luban.ccms.CcmsApmConfig.LcpMonitor
import com.dalveren.luban.ccms.CcmsApmConfig.LooperMonitor
import com.dalveren.luban.ccms.CcmsApmConfig.MemoryUsageMonitor
import com.dalveren.luban.ccms.CcmsApmConfig.NetworkMonitor
import com.dalveren.luban.ccms.CcmsApmConfig.PageExitMonitor
import com.dalveren.luban.ccms.CcmsApmConfig.PageMonitor
import com.dalveren.luban.ccms.CcmsApmConfig.RNBlockMonitor
import com.dalveren.luban.ccms.CcmsApmConfig.RNLagMonitor
import com.dalveren.luban.ccms.CcmsApmConfig.RnCrash2Monitor
import com.dalveren.luban.ccms.CcmsApmConfig.StorageMonitor
import com.dalveren.luban.ccms.CcmsApmConfig.TcpNetworkMonitor
import com.dalveren.luban.ccms.CcmsApmConfig.UiMonitor

/**
 * Primary constructor; only its parameters take part in equals, hashCode, toString, copy and
 * componentN, and every secondary constructor below delegates here, so all paths build the same
 * shape. The order of parameters fixes componentN numbering and positional calls, so a new monitor
 * belongs at the end as a nullable with a null default, as js_profile, dre_error and dre_non_fatal
 * are; inserting one earlier shifts every positional argument. common is nullable but has no
 * default, so each caller must pass it, even as null, while the last three may be left out. A
 * positional call with exactly 27, 28 or 29 arguments matches both this constructor (with
 * defaults) and a secondary one; Kotlin prefers the candidate that fills in no defaults, and both
 * give the same object.
 */
data class CcmsDataClass(
    val common: CommonConfig?,
    val launch: LaunchMonitor,
    val launch2: Launch2Monitor,
    val storage: StorageMonitor,
    val ui: UiMonitor,
    val page: PageMonitor,
    val network: NetworkMonitor,
    val tcp: TcpNetworkMonitor,
    val bugsnag: BugsnagMonitor,
    val custom_event: CustomEventMonitor,
    val custom_dashboard: CustomDashboardMonitor,
    val image: ImageMonitor,
    val memory_usage: MemoryUsageMonitor,
    val hermes_memory: HermesMemory,
    val lcp: LcpMonitor,
    val block: BlockMonitor,
    val looper: LooperMonitor,
    val io: IOMonitor,
    val koom: KoomMonitor,
    val rn_lag: RNLagMonitor,
    val rn_block: RNBlockMonitor,
    val crash_protector: CrashProtectConfig,
    val device_label: DeviceLabelMonitor,
    val rn_crash_v2: RnCrash2Monitor,
    val application_exit: ApplicationExitMonitor,
    val page_exit: PageExitMonitor,
    val fast_profile: FastProfileMonitor,
    val js_profile: JSProfileMonitor? = null,
    val dre_error: DreErrorMonitor? = null,
    val dre_non_fatal: DreNonFatalMonitor? = null,
) {

    // Shorter overloads: the monitors they do not take keep their default values.
    constructor(
        config: CommonConfig?,
        launchMonitor: LaunchMonitor,
        launch2Monitor: Launch2Monitor,
        storageMonitor: StorageMonitor,
        uiMonitor: UiMonitor,
        pageMonitor: PageMonitor,
        networkMonitor: NetworkMonitor,
        tcpNetworkMonitor: TcpNetworkMonitor,
        bugsnagMonitor: BugsnagMonitor,
        customEventMonitor: CustomEventMonitor,
        customDashboardMonitor: CustomDashboardMonitor,
        imageMonitor: ImageMonitor,
        memoryUsageMonitor: MemoryUsageMonitor,
        hermesMemory: HermesMemory,
        lcpMonitor: LcpMonitor,
        blockMonitor: BlockMonitor,
        looperMonitor: LooperMonitor,
        ioMonitor: IOMonitor,
        koomMonitor: KoomMonitor,
        rnlagMonitor: RNLagMonitor,
        rnBlockMonitor: RNBlockMonitor,
        crashProtectorConfig: CrashProtectConfig,
        deviceLabelMonitor: DeviceLabelMonitor,
        rnCrash2Monitor: RnCrash2Monitor,
        applicationExitMonitor: ApplicationExitMonitor,
        pageExitMonitor: PageExitMonitor,
        fastProfileMonitor: FastProfileMonitor
    ) : this(
        common = config,
        launch = launchMonitor,
        launch2 = launch2Monitor,
        storage = storageMonitor,
        ui = uiMonitor,
        page = pageMonitor,
        network = networkMonitor,
        tcp = tcpNetworkMonitor,
        bugsnag = bugsnagMonitor,
        custom_event = customEventMonitor,
        custom_dashboard = customDashboardMonitor,
        image = imageMonitor,
        memory_usage = memoryUsageMonitor,
        hermes_memory = hermesMemory,
        lcp = lcpMonitor,
        block = blockMonitor,
        looper = looperMonitor,
        io = ioMonitor,
        koom = koomMonitor,
        rn_lag = rnlagMonitor,
        rn_block = rnBlockMonitor,
        crash_protector = crashProtectorConfig,
        device_label = deviceLabelMonitor,
        rn_crash_v2 = rnCrash2Monitor,
        application_exit = applicationExitMonitor,
        page_exit = pageExitMonitor,
        fast_profile = fastProfileMonitor
    )

    /**
     * Same as the 27-argument overload plus jsProfileMonitor, which must be non-null here;
     * dre_error and dre_non_fatal stay null. A nullable JSProfileMonitor argument does not fit
     * this signature, so such a call resolves to the primary constructor instead, with the same
     * result.
     */
    constructor(
        config: CommonConfig?,
        launchMonitor: LaunchMonitor,
        launch2Monitor: Launch2Monitor,
        storageMonitor: StorageMonitor,
        uiMonitor: UiMonitor,
        pageMonitor: PageMonitor,
        networkMonitor: NetworkMonitor,
        tcpNetworkMonitor: TcpNetworkMonitor,
        bugsnagMonitor: BugsnagMonitor,
        customEventMonitor: CustomEventMonitor,
        customDashboardMonitor: CustomDashboardMonitor,
        imageMonitor: ImageMonitor,
        memoryUsageMonitor: MemoryUsageMonitor,
        hermesMemory: HermesMemory,
        lcpMonitor: LcpMonitor,
        blockMonitor: BlockMonitor,
        looperMonitor: LooperMonitor,
        ioMonitor: IOMonitor,
        koomMonitor: KoomMonitor,
        rnlagMonitor: RNLagMonitor,
        rnBlockMonitor: RNBlockMonitor,
        crashProtectorConfig: CrashProtectConfig,
        deviceLabelMonitor: DeviceLabelMonitor,
        rnCrash2Monitor: RnCrash2Monitor,
        applicationExitMonitor: ApplicationExitMonitor,
        pageExitMonitor: PageExitMonitor,
        fastProfileMonitor: FastProfileMonitor,
        jsProfileMonitor: JSProfileMonitor
    ) : this(
        common = config,
        launch = launchMonitor,
        launch2 = launch2Monitor,
        storage = storageMonitor,
        ui = uiMonitor,
        page = pageMonitor,
        network = networkMonitor,
        tcp = tcpNetworkMonitor,
        bugsnag = bugsnagMonitor,
        custom_event = customEventMonitor,
        custom_dashboard = customDashboardMonitor,
        image = imageMonitor,
        memory_usage = memoryUsageMonitor,
        hermes_memory = hermesMemory,
        lcp = lcpMonitor,
        block = blockMonitor,
        looper = looperMonitor,
        io = ioMonitor,
        koom = koomMonitor,
        rn_lag = rnlagMonitor,
        rn_block = rnBlockMonitor,
        crash_protector = crashProtectorConfig,
        device_label = deviceLabelMonitor,
        rn_crash_v2 = rnCrash2Monitor,
        application_exit = applicationExitMonitor,
        page_exit = pageExitMonitor,
        fast_profile = fastProfileMonitor,
        js_profile = jsProfileMonitor
    )

    /**
     * Sets every monitor except dre_non_fatal, which stays null. No secondary constructor accepts
     * dre_non_fatal, so setting it needs the primary constructor, either by name or with all 30
     * arguments in order. jsProfileMonitor and dreErrorMonitor must both be non-null here; passing
     * null for either one resolves to the primary constructor.
     */
    constructor(
        config: CommonConfig?,
        launchMonitor: LaunchMonitor,
        launch2Monitor: Launch2Monitor,
        storageMonitor: StorageMonitor,
        uiMonitor: UiMonitor,
        pageMonitor: PageMonitor,
        networkMonitor: NetworkMonitor,
        tcpNetworkMonitor: TcpNetworkMonitor,
        bugsnagMonitor: BugsnagMonitor,
        customEventMonitor: CustomEventMonitor,
        customDashboardMonitor: CustomDashboardMonitor,
        imageMonitor: ImageMonitor,
        memoryUsageMonitor: MemoryUsageMonitor,
        hermesMemory: HermesMemory,
        lcpMonitor: LcpMonitor,
        blockMonitor: BlockMonitor,
        looperMonitor: LooperMonitor,
        ioMonitor: IOMonitor,
        koomMonitor: KoomMonitor,
        rnlagMonitor: RNLagMonitor,
        rnBlockMonitor: RNBlockMonitor,
        crashProtectorConfig: CrashProtectConfig,
        deviceLabelMonitor: DeviceLabelMonitor,
        rnCrash2Monitor: RnCrash2Monitor,
        applicationExitMonitor: ApplicationExitMonitor,
        pageExitMonitor: PageExitMonitor,
        fastProfileMonitor: FastProfileMonitor,
        jsProfileMonitor: JSProfileMonitor,
        dreErrorMonitor: DreErrorMonitor
    ) : this(
        common = config,
        launch = launchMonitor,
        launch2 = launch2Monitor,
        storage = storageMonitor,
        ui = uiMonitor,
        page = pageMonitor,
        network = networkMonitor,
        tcp = tcpNetworkMonitor,
        bugsnag = bugsnagMonitor,
        custom_event = customEventMonitor,
        custom_dashboard = customDashboardMonitor,
        image = imageMonitor,
        memory_usage = memoryUsageMonitor,
        hermes_memory = hermesMemory,
        lcp = lcpMonitor,
        block = blockMonitor,
        looper = looperMonitor,
        io = ioMonitor,
        koom = koomMonitor,
        rn_lag = rnlagMonitor,
        rn_block = rnBlockMonitor,
        crash_protector = crashProtectorConfig,
        device_label = deviceLabelMonitor,
        rn_crash_v2 = rnCrash2Monitor,
        application_exit = applicationExitMonitor,
        page_exit = pageExitMonitor,
        fast_profile = fastProfileMonitor,
        js_profile = jsProfileMonitor,
        dre_error = dreErrorMonitor
    )
}
