package com.dalveren.luban.ccms

// Monitors not taken by the primary constructor are filled in by the secondary constructors below.
class CcmsDataClass private constructor(
    val config: CcmsApmConfig.CommonConfig?,
    val launchMonitor: CcmsApmConfig.LaunchMonitor,
    val launch2Monitor: CcmsApmConfig.Launch2Monitor,
    val storageMonitor: CcmsApmConfig.StorageMonitor,
    val uiMonitor: CcmsApmConfig.UiMonitor,
    val pageMonitor: CcmsApmConfig.PageMonitor,
    val networkMonitor: CcmsApmConfig.NetworkMonitor,
    val tcpNetworkMonitor: CcmsApmConfig.TcpNetworkMonitor,
    val bugsnagMonitor: CcmsApmConfig.BugsnagMonitor,
    val imageMonitor: CcmsApmConfig.ImageMonitor,
    val memoryUsageMonitor: CcmsApmConfig.MemoryUsageMonitor,
    val hermesMemory: CcmsApmConfig.HermesMemory,
    val lcpMonitor: CcmsApmConfig.LcpMonitor,
    val blockMonitor: CcmsApmConfig.BlockMonitor,
    val looperMonitor: CcmsApmConfig.LooperMonitor,
    val ioMonitor: CcmsApmConfig.IOMonitor,
    val koomMonitor: CcmsApmConfig.KoomMonitor,
    val rnlagMonitor: CcmsApmConfig.RNLagMonitor,
    val rnBlockMonitor: CcmsApmConfig.RNBlockMonitor,
    val crashProtectorConfig: CcmsApmConfig.CrashProtectConfig,
    val deviceLabelMonitor: CcmsApmConfig.DeviceLabelMonitor
) {

    /**
     * These are set only inside the secondary constructors, so each value is fixed once
     * construction ends. The "= null" initializers run as part of the primary constructor, before
     * any secondary body runs, so the assignments in the body are the ones that stick. Every
     * secondary constructor takes customEventMonitor and customDashboardMonitor as non-null, so
     * those two are never null after construction. The other three are null whenever a shorter
     * constructor was used, and readers must check for that.
     */
    var customEventMonitor: CcmsApmConfig.CustomEventMonitor? = null
        private set
    var customDashboardMonitor: CcmsApmConfig.CustomDashboardMonitor? = null
        private set
    var rnCrash2Monitor: CcmsApmConfig.RnCrash2Monitor? = null
        private set
    var applicationExitMonitor: CcmsApmConfig.ApplicationExitMonitor? = null
        private set
    var pageExitMonitor: CcmsApmConfig.PageExitMonitor? = null
        private set

    /**
     * Fields appear here in a different order than the constructor parameters. Unset optional
     * monitors print as "null", and that pattern shows which constructor built the instance.
     */
    override fun toString(): String {
        return "CcmsDataClass(config=$config, launchMonitor=$launchMonitor, launch2Monitor=$launch2Monitor, storageMonitor=$storageMonitor, pageMonitor=$pageMonitor, networkMonitor=$networkMonitor, tcpNetworkMonitor=$tcpNetworkMonitor, uiMonitor=$uiMonitor, bugsnagMonitor=$bugsnagMonitor, customEventMonitor=$customEventMonitor, customDashboardMonitor=$customDashboardMonitor, imageMonitor=$imageMonitor, memoryUsageMonitor=$memoryUsageMonitor, hermesMemory=$hermesMemory, lcpMonitor=$lcpMonitor, blockMonitor=$blockMonitor, looperMonitor=$looperMonitor, ioMonitor=$ioMonitor, koomMonitor=$koomMonitor, rnLagMonitor = $rnlagMonitor, rnBlockMonitor=$rnBlockMonitor,crashProtectorConfig=$crashProtectorConfig, deviceLabelMonitor=$deviceLabelMonitor, rnCrash2Monitor=$rnCrash2Monitor, applicationExitMonitor=$applicationExitMonitor, pageExitMonitor=$pageExitMonitor)"
    }




    /**
     * This is the shortest form, with 23 arguments, and it leaves rnCrash2Monitor,
     * applicationExitMonitor and pageExitMonitor null. The four secondary constructors differ only
     * by trailing arguments (23, 24, 25 and 26), so a positional call picks one by its argument
     * count. Here customEventMonitor and customDashboardMonitor sit between bugsnagMonitor and
     * imageMonitor, unlike in the primary constructor, so positional arguments must follow this
     * order.
     */
    constructor(
        config: CcmsApmConfig.CommonConfig?,
        launchMonitor: CcmsApmConfig.LaunchMonitor,
        launch2Monitor: CcmsApmConfig.Launch2Monitor,
        storageMonitor: CcmsApmConfig.StorageMonitor,
        uiMonitor: CcmsApmConfig.UiMonitor,
        pageMonitor: CcmsApmConfig.PageMonitor,
        networkMonitor: CcmsApmConfig.NetworkMonitor,
        tcpNetworkMonitor: CcmsApmConfig.TcpNetworkMonitor,
        bugsnagMonitor: CcmsApmConfig.BugsnagMonitor,
        customEventMonitor: CcmsApmConfig.CustomEventMonitor,
        customDashboardMonitor: CcmsApmConfig.CustomDashboardMonitor,
        imageMonitor: CcmsApmConfig.ImageMonitor,
        memoryUsageMonitor: CcmsApmConfig.MemoryUsageMonitor,
        hermesMemory: CcmsApmConfig.HermesMemory,
        lcpMonitor: CcmsApmConfig.LcpMonitor,
        blockMonitor: CcmsApmConfig.BlockMonitor,
        looperMonitor: CcmsApmConfig.LooperMonitor,
        ioMonitor: CcmsApmConfig.IOMonitor,
        koomMonitor: CcmsApmConfig.KoomMonitor,
        rnlagMonitor: CcmsApmConfig.RNLagMonitor,
        rnBlockMonitor: CcmsApmConfig.RNBlockMonitor,
        crashProtectorConfig: CcmsApmConfig.CrashProtectConfig,
        deviceLabelMonitor: CcmsApmConfig.DeviceLabelMonitor
    ) : this(
        config,
        launchMonitor,
        launch2Monitor,
        storageMonitor,
        uiMonitor,
        pageMonitor,
        networkMonitor,
        tcpNetworkMonitor,
        bugsnagMonitor,
        imageMonitor,
        memoryUsageMonitor,
        hermesMemory,
        lcpMonitor,
        blockMonitor,
        looperMonitor,
        ioMonitor,
        koomMonitor,
        rnlagMonitor,
        rnBlockMonitor,
        crashProtectorConfig,
        deviceLabelMonitor
    ) {
        // These two are not forwarded to the primary constructor, which has no parameters for
        // them, so they are set only here.
        this.customEventMonitor = customEventMonitor
        this.customDashboardMonitor = customDashboardMonitor
        // This repeats the initializer's null so that each constructor lists which optional
        // monitors it leaves unset.
        this.rnCrash2Monitor = null
        this.applicationExitMonitor = null
        this.pageExitMonitor = null
    }

    /**
     * This form adds rnCrash2Monitor, for 24 arguments, while applicationExitMonitor and
     * pageExitMonitor stay null.
     */
    constructor(
        config: CcmsApmConfig.CommonConfig?,
        launchMonitor: CcmsApmConfig.LaunchMonitor,
        launch2Monitor: CcmsApmConfig.Launch2Monitor,
        storageMonitor: CcmsApmConfig.StorageMonitor,
        uiMonitor: CcmsApmConfig.UiMonitor,
        pageMonitor: CcmsApmConfig.PageMonitor,
        networkMonitor: CcmsApmConfig.NetworkMonitor,
        tcpNetworkMonitor: CcmsApmConfig.TcpNetworkMonitor,
        bugsnagMonitor: CcmsApmConfig.BugsnagMonitor,
        customEventMonitor: CcmsApmConfig.CustomEventMonitor,
        customDashboardMonitor: CcmsApmConfig.CustomDashboardMonitor,
        imageMonitor: CcmsApmConfig.ImageMonitor,
        memoryUsageMonitor: CcmsApmConfig.MemoryUsageMonitor,
        hermesMemory: CcmsApmConfig.HermesMemory,
        lcpMonitor: CcmsApmConfig.LcpMonitor,
        blockMonitor: CcmsApmConfig.BlockMonitor,
        looperMonitor: CcmsApmConfig.LooperMonitor,
        ioMonitor: CcmsApmConfig.IOMonitor,
        koomMonitor: CcmsApmConfig.KoomMonitor,
        rnlagMonitor: CcmsApmConfig.RNLagMonitor,
        rnBlockMonitor: CcmsApmConfig.RNBlockMonitor,
        crashProtectorConfig: CcmsApmConfig.CrashProtectConfig,
        deviceLabelMonitor: CcmsApmConfig.DeviceLabelMonitor,
        rnCrash2Monitor: CcmsApmConfig.RnCrash2Monitor
    ) : this(
        config,
        launchMonitor,
        launch2Monitor,
        storageMonitor,
        uiMonitor,
        pageMonitor,
        networkMonitor,
        tcpNetworkMonitor,
        bugsnagMonitor,
        imageMonitor,
        memoryUsageMonitor,
        hermesMemory,
        lcpMonitor,
        blockMonitor,
        looperMonitor,
        ioMonitor,
        koomMonitor,
        rnlagMonitor,
        rnBlockMonitor,
        crashProtectorConfig,
        deviceLabelMonitor
    ) {
        this.customEventMonitor = customEventMonitor
        this.customDashboardMonitor = customDashboardMonitor
        this.rnCrash2Monitor = rnCrash2Monitor
        this.applicationExitMonitor = null
        this.pageExitMonitor = null
    }

    /**
     * This form adds applicationExitMonitor, for 25 arguments, so only pageExitMonitor stays null.
     */
    constructor(
        config: CcmsApmConfig.CommonConfig?,
        launchMonitor: CcmsApmConfig.LaunchMonitor,
        launch2Monitor: CcmsApmConfig.Launch2Monitor,
        storageMonitor: CcmsApmConfig.StorageMonitor,
        uiMonitor: CcmsApmConfig.UiMonitor,
        pageMonitor: CcmsApmConfig.PageMonitor,
        networkMonitor: CcmsApmConfig.NetworkMonitor,
        tcpNetworkMonitor: CcmsApmConfig.TcpNetworkMonitor,
        bugsnagMonitor: CcmsApmConfig.BugsnagMonitor,
        customEventMonitor: CcmsApmConfig.CustomEventMonitor,
        customDashboardMonitor: CcmsApmConfig.CustomDashboardMonitor,
        imageMonitor: CcmsApmConfig.ImageMonitor,
        memoryUsageMonitor: CcmsApmConfig.MemoryUsageMonitor,
        hermesMemory: CcmsApmConfig.HermesMemory,
        lcpMonitor: CcmsApmConfig.LcpMonitor,
        blockMonitor: CcmsApmConfig.BlockMonitor,
        looperMonitor: CcmsApmConfig.LooperMonitor,
        ioMonitor: CcmsApmConfig.IOMonitor,
        koomMonitor: CcmsApmConfig.KoomMonitor,
        rnlagMonitor: CcmsApmConfig.RNLagMonitor,
        rnBlockMonitor: CcmsApmConfig.RNBlockMonitor,
        crashProtectorConfig: CcmsApmConfig.CrashProtectConfig,
        deviceLabelMonitor: CcmsApmConfig.DeviceLabelMonitor,
        rnCrash2Monitor: CcmsApmConfig.RnCrash2Monitor,
        applicationExitMonitor: CcmsApmConfig.ApplicationExitMonitor
    ) : this(
        config,
        launchMonitor,
        launch2Monitor,
        storageMonitor,
        uiMonitor,
        pageMonitor,
        networkMonitor,
        tcpNetworkMonitor,
        bugsnagMonitor,
        imageMonitor,
        memoryUsageMonitor,
        hermesMemory,
        lcpMonitor,
        blockMonitor,
        looperMonitor,
        ioMonitor,
        koomMonitor,
        rnlagMonitor,
        rnBlockMonitor,
        crashProtectorConfig,
        deviceLabelMonitor
    ) {
        this.customEventMonitor = customEventMonitor
        this.customDashboardMonitor = customDashboardMonitor
        this.rnCrash2Monitor = rnCrash2Monitor
        this.applicationExitMonitor = applicationExitMonitor
        this.pageExitMonitor = null
    }

    /**
     * This is the full form, with 26 arguments, and the only constructor that leaves no monitor
     * null.
     */
    constructor(
        config: CcmsApmConfig.CommonConfig?,
        launchMonitor: CcmsApmConfig.LaunchMonitor,
        launch2Monitor: CcmsApmConfig.Launch2Monitor,
        storageMonitor: CcmsApmConfig.StorageMonitor,
        uiMonitor: CcmsApmConfig.UiMonitor,
        pageMonitor: CcmsApmConfig.PageMonitor,
        networkMonitor: CcmsApmConfig.NetworkMonitor,
        tcpNetworkMonitor: CcmsApmConfig.TcpNetworkMonitor,
        bugsnagMonitor: CcmsApmConfig.BugsnagMonitor,
        customEventMonitor: CcmsApmConfig.CustomEventMonitor,
        customDashboardMonitor: CcmsApmConfig.CustomDashboardMonitor,
        imageMonitor: CcmsApmConfig.ImageMonitor,
        memoryUsageMonitor: CcmsApmConfig.MemoryUsageMonitor,
        hermesMemory: CcmsApmConfig.HermesMemory,
        lcpMonitor: CcmsApmConfig.LcpMonitor,
        blockMonitor: CcmsApmConfig.BlockMonitor,
        looperMonitor: CcmsApmConfig.LooperMonitor,
        ioMonitor: CcmsApmConfig.IOMonitor,
        koomMonitor: CcmsApmConfig.KoomMonitor,
        rnlagMonitor: CcmsApmConfig.RNLagMonitor,
        rnBlockMonitor: CcmsApmConfig.RNBlockMonitor,
        crashProtectorConfig: CcmsApmConfig.CrashProtectConfig,
        deviceLabelMonitor: CcmsApmConfig.DeviceLabelMonitor,
        rnCrash2Monitor: CcmsApmConfig.RnCrash2Monitor,
        applicationExitMonitor: CcmsApmConfig.ApplicationExitMonitor,
        pageExitMonitor: CcmsApmConfig.PageExitMonitor
    ) : this(
        config,
        launchMonitor,
        launch2Monitor,
        storageMonitor,
        uiMonitor,
        pageMonitor,
        networkMonitor,
        tcpNetworkMonitor,
        bugsnagMonitor,
        imageMonitor,
        memoryUsageMonitor,
        hermesMemory,
        lcpMonitor,
        blockMonitor,
        looperMonitor,
        ioMonitor,
        koomMonitor,
        rnlagMonitor,
        rnBlockMonitor,
        crashProtectorConfig,
        deviceLabelMonitor
    ) {
        this.customEventMonitor = customEventMonitor
        this.customDashboardMonitor = customDashboardMonitor
        this.rnCrash2Monitor = rnCrash2Monitor
        this.applicationExitMonitor = applicationExitMonitor
        this.pageExitMonitor = pageExitMonitor
    }

}
