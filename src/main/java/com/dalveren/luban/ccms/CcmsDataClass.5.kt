package com.dalveren.luban.ccms

/**
 * One nullable section per monitor. The first seven parameters and pageLoadV2Config have no
 * default, so a call to the primary must always supply them. All others default to null, and
 * version defaults to 0. Because pageLoadV2Config is last and passed by name, the secondary
 * constructors can fill any prefix of the earlier slots by position. A new section belongs after
 * blockMonitor. Inserting one earlier would shift the secondaries' positional arguments onto
 * parameters of other types.
 */
class CcmsDataClass(
    var common: CcmsApmConfig.CommonConfig?,
    var launchMonitorConfig: CcmsApmConfig.LaunchMonitor?,
    var launch2MonitorConfig: CcmsApmConfig.Launch2Monitor?,
    var storageMonitorConfig: CcmsApmConfig.StorageMonitor?,
    var uiMonitorConfig: CcmsApmConfig.UiMonitor?,
    var pageMonitorConfig: CcmsApmConfig.PageMonitor?,
    var networkMonitorConfig: CcmsApmConfig.NetworkMonitor?,
    var tcpNetworkMonitorConfig: CcmsApmConfig.TcpNetworkMonitor? = null,
    var bugsnagMonitorConfig: CcmsApmConfig.BugsnagMonitor? = null,
    var customEventMonitorConfig: CcmsApmConfig.CustomEventMonitor? = null,
    var customDashBoard:CcmsApmConfig.CustomDashboardMonitor? = null,
    var imageMonitor:CcmsApmConfig.ImageMonitor? = null,
    var memoryUsageConfig:CcmsApmConfig.MemoryUsageMonitor? = null,
    var hermesMemory: CcmsApmConfig.HermesMemory? = null,
    var lcpMonitor: CcmsApmConfig.LcpMonitor? = null,
    var blockMonitor: CcmsApmConfig.BlockMonitor? = null,
    var elementCycleMonitorConfig: CcmsApmConfig.ElementCycleMonitorConfig? = null,
    var updateTime: Long? = null,
    var version: Int = 0,
    var crashBreadcrumb: CcmsApmConfig.CrashBreadcrumb? = null,
    var crashAnrBlock: CcmsApmConfig.CrashAnrBlock? = null,
    var lubanIssueConfig: CcmsApmConfig.LubanIssueConfig? = null,
    var crashAnrV2: CcmsApmConfig.CrashAnrV2? = null,
    var logFileConfig: CcmsApmConfig.LogFileConfig? = null,
    var analyticsConfig: CcmsApmConfig.AnalyticsConfig? = null,
    var allThreadSampleConfig: CcmsApmConfig.AllThreadSampleConfig? = null,
    var fileMonitorConfig: CcmsApmConfig.FileMonitorConfig? = null,
    var asyncOpConfig: CcmsApmConfig.AsyncOpConfig? = null,
    var fastStartUpMonitorConfig: CcmsApmConfig.FastStartUpMonitor? = null,
    var crashANRSymbolMonitorConfig: CcmsApmConfig.CrashANRSymbolMonitor? = null,
    var slowMethodConfig: CcmsApmConfig.SlowMethodConfig? = null,
    var threadExecutorMonitorConfig: CcmsApmConfig.ThreadExecutorConfig? = null,
    var deviceTierConfig: CcmsApmConfig.DeviceTierConfig? = null,
    var browserWrapperConfig: CcmsApmConfig.BrowserWrapperConfig? = null,
    var customLqEventConfig: CcmsApmConfig.CustomLqEventConfig? = null,
    var lqMetricConfig: CcmsApmConfig.LqMetricConfig? = null,
    var pageLoadEventConfig: CcmsApmConfig.PageLoadEventConfig? = null,
    var eventConfig: CcmsApmConfig.EventConfig? = null,
    var fastStartUp2MonitorConfig: CcmsApmConfig.FastStartUp2Monitor? = null,
    var pageLoadV2Config: CcmsApmConfig.PageLoadConfigV2?
)
{
    // The named trailing argument makes these delegations resolve to the primary constructor.
    constructor(config:CcmsApmConfig.CommonConfig?,
    launchMonitor:CcmsApmConfig.LaunchMonitor,
    launch2Monitor:CcmsApmConfig.Launch2Monitor,
    storageMonitor: CcmsApmConfig.StorageMonitor,
    uiMonitor:CcmsApmConfig.UiMonitor,
    pageMonitor: CcmsApmConfig.PageMonitor,
    networkMonitor:CcmsApmConfig.NetworkMonitor):
    this(config,launchMonitor,launch2Monitor,storageMonitor,uiMonitor,pageMonitor,networkMonitor,
        pageLoadV2Config = null
    )

    // Unlike the primary, every section here except config is non-null, so a Kotlin caller cannot
    // pass null for a monitor through this overload. Each overload below repeats this shape and
    // adds one more trailing section.
    constructor(config:CcmsApmConfig.CommonConfig?,
                launchMonitor:CcmsApmConfig.LaunchMonitor,
                launch2Monitor:CcmsApmConfig.Launch2Monitor,
                storageMonitor: CcmsApmConfig.StorageMonitor,
                uiMonitor:CcmsApmConfig.UiMonitor,
                pageMonitor: CcmsApmConfig.PageMonitor,
                networkMonitor:CcmsApmConfig.NetworkMonitor,
                tcpNetworkMonitor:CcmsApmConfig.TcpNetworkMonitor,
    ):
            this(config,launchMonitor,launch2Monitor,storageMonitor,uiMonitor,pageMonitor,networkMonitor,
                tcpNetworkMonitor,
                pageLoadV2Config = null
            )


    // Adds bugsnagMonitor. customEventMonitorConfig and every later section stay null, and version
    // stays 0.
    constructor(config:CcmsApmConfig.CommonConfig?,
                launchMonitor:CcmsApmConfig.LaunchMonitor,
                launch2Monitor:CcmsApmConfig.Launch2Monitor,
                storageMonitor: CcmsApmConfig.StorageMonitor,
                uiMonitor:CcmsApmConfig.UiMonitor,
                pageMonitor: CcmsApmConfig.PageMonitor,
                networkMonitor:CcmsApmConfig.NetworkMonitor,
                tcpNetworkMonitor:CcmsApmConfig.TcpNetworkMonitor,
                bugsnagMonitor:CcmsApmConfig.BugsnagMonitor,
    ):
            this(config,launchMonitor,launch2Monitor,storageMonitor,uiMonitor,pageMonitor,networkMonitor,
                tcpNetworkMonitor,bugsnagMonitor,
                pageLoadV2Config = null

            )


    // Adds customEventMonitor in position ten. It must stay in the same slot as
    // customEventMonitorConfig in the primary, or the positional delegation breaks.
    constructor(config:CcmsApmConfig.CommonConfig?,
                launchMonitor:CcmsApmConfig.LaunchMonitor,
                launch2Monitor:CcmsApmConfig.Launch2Monitor,
                storageMonitor: CcmsApmConfig.StorageMonitor,
                uiMonitor:CcmsApmConfig.UiMonitor,
                pageMonitor: CcmsApmConfig.PageMonitor,
                networkMonitor:CcmsApmConfig.NetworkMonitor,
                tcpNetworkMonitor:CcmsApmConfig.TcpNetworkMonitor,
                bugsnagMonitor:CcmsApmConfig.BugsnagMonitor,
                customEventMonitor:CcmsApmConfig.CustomEventMonitor
    ):
            this(config,launchMonitor,launch2Monitor,storageMonitor,uiMonitor,pageMonitor,networkMonitor,
                tcpNetworkMonitor,bugsnagMonitor,customEventMonitor,
                pageLoadV2Config = null

            )

    // Adds customDashboardMonitor, which lands in the primary's customDashBoard field. The names
    // differ, so only the position links them.
    constructor(config:CcmsApmConfig.CommonConfig?,
                launchMonitor:CcmsApmConfig.LaunchMonitor,
                launch2Monitor:CcmsApmConfig.Launch2Monitor,
                storageMonitor: CcmsApmConfig.StorageMonitor,
                uiMonitor:CcmsApmConfig.UiMonitor,
                pageMonitor: CcmsApmConfig.PageMonitor,
                networkMonitor:CcmsApmConfig.NetworkMonitor,
                tcpNetworkMonitor:CcmsApmConfig.TcpNetworkMonitor,
                bugsnagMonitor:CcmsApmConfig.BugsnagMonitor,
                customEventMonitor:CcmsApmConfig.CustomEventMonitor,
                customDashboardMonitor:CcmsApmConfig.CustomDashboardMonitor
    ):
            this(config,launchMonitor,launch2Monitor,storageMonitor,uiMonitor,pageMonitor,networkMonitor,
                tcpNetworkMonitor,bugsnagMonitor,customEventMonitor,customDashboardMonitor,
                pageLoadV2Config = null
            )

    // Adds imageMonitor. Sections from memoryUsageConfig onward are left at their defaults.
    constructor(config:CcmsApmConfig.CommonConfig?,
                launchMonitor:CcmsApmConfig.LaunchMonitor,
                launch2Monitor:CcmsApmConfig.Launch2Monitor,
                storageMonitor: CcmsApmConfig.StorageMonitor,
                uiMonitor:CcmsApmConfig.UiMonitor,
                pageMonitor: CcmsApmConfig.PageMonitor,
                networkMonitor:CcmsApmConfig.NetworkMonitor,
                tcpNetworkMonitor:CcmsApmConfig.TcpNetworkMonitor,
                bugsnagMonitor:CcmsApmConfig.BugsnagMonitor,
                customEventMonitor:CcmsApmConfig.CustomEventMonitor,
                customDashboardMonitor:CcmsApmConfig.CustomDashboardMonitor,
                imageMonitor:CcmsApmConfig.ImageMonitor
    ):
            this(config,launchMonitor,launch2Monitor,storageMonitor,uiMonitor,pageMonitor,networkMonitor,
                tcpNetworkMonitor,bugsnagMonitor,customEventMonitor,customDashboardMonitor,imageMonitor,
                pageLoadV2Config = null

            )

    // Adds memoryUsageMonitor, which lands in memoryUsageConfig by position.
    constructor(config:CcmsApmConfig.CommonConfig?,
                launchMonitor:CcmsApmConfig.LaunchMonitor,
                launch2Monitor:CcmsApmConfig.Launch2Monitor,
                storageMonitor: CcmsApmConfig.StorageMonitor,
                uiMonitor:CcmsApmConfig.UiMonitor,
                pageMonitor: CcmsApmConfig.PageMonitor,
                networkMonitor:CcmsApmConfig.NetworkMonitor,
                tcpNetworkMonitor:CcmsApmConfig.TcpNetworkMonitor,
                bugsnagMonitor:CcmsApmConfig.BugsnagMonitor,
                customEventMonitor:CcmsApmConfig.CustomEventMonitor,
                customDashboardMonitor:CcmsApmConfig.CustomDashboardMonitor,
                imageMonitor:CcmsApmConfig.ImageMonitor,
                memoryUsageMonitor:CcmsApmConfig.MemoryUsageMonitor
    ):
            this(config,launchMonitor,launch2Monitor,storageMonitor,uiMonitor,pageMonitor,networkMonitor,
                tcpNetworkMonitor,bugsnagMonitor,customEventMonitor,customDashboardMonitor,imageMonitor,memoryUsageMonitor,
                pageLoadV2Config = null

            )

    // Adds hermesMemory in position fourteen. lcpMonitor, blockMonitor and all later sections stay
    // null.
    constructor(config:CcmsApmConfig.CommonConfig?,
                launchMonitor:CcmsApmConfig.LaunchMonitor,
                launch2Monitor:CcmsApmConfig.Launch2Monitor,
                storageMonitor: CcmsApmConfig.StorageMonitor,
                uiMonitor:CcmsApmConfig.UiMonitor,
                pageMonitor: CcmsApmConfig.PageMonitor,
                networkMonitor:CcmsApmConfig.NetworkMonitor,
                tcpNetworkMonitor:CcmsApmConfig.TcpNetworkMonitor,
                bugsnagMonitor:CcmsApmConfig.BugsnagMonitor,
                customEventMonitor:CcmsApmConfig.CustomEventMonitor,
                customDashboardMonitor:CcmsApmConfig.CustomDashboardMonitor,
                imageMonitor:CcmsApmConfig.ImageMonitor,
                memoryUsageMonitor:CcmsApmConfig.MemoryUsageMonitor,
                hermesMemory: CcmsApmConfig.HermesMemory
    ):
            this(config,launchMonitor,launch2Monitor,storageMonitor,uiMonitor,pageMonitor,networkMonitor,
                tcpNetworkMonitor,bugsnagMonitor,customEventMonitor,customDashboardMonitor,imageMonitor,memoryUsageMonitor,
                hermesMemory,
                pageLoadV2Config = null

            )


    // Adds lcpMonitor. Only blockMonitor separates this overload from the longest one.
    constructor(config:CcmsApmConfig.CommonConfig?,
                launchMonitor:CcmsApmConfig.LaunchMonitor,
                launch2Monitor:CcmsApmConfig.Launch2Monitor,
                storageMonitor: CcmsApmConfig.StorageMonitor,
                uiMonitor:CcmsApmConfig.UiMonitor,
                pageMonitor: CcmsApmConfig.PageMonitor,
                networkMonitor:CcmsApmConfig.NetworkMonitor,
                tcpNetworkMonitor:CcmsApmConfig.TcpNetworkMonitor,
                bugsnagMonitor:CcmsApmConfig.BugsnagMonitor,
                customEventMonitor:CcmsApmConfig.CustomEventMonitor,
                customDashboardMonitor:CcmsApmConfig.CustomDashboardMonitor,
                imageMonitor:CcmsApmConfig.ImageMonitor,
                memoryUsageMonitor:CcmsApmConfig.MemoryUsageMonitor,
                hermesMemory: CcmsApmConfig.HermesMemory,
                lcpMonitor:CcmsApmConfig.LcpMonitor
    ):
            this(config,launchMonitor,launch2Monitor,storageMonitor,uiMonitor,pageMonitor,networkMonitor,
                tcpNetworkMonitor,bugsnagMonitor,customEventMonitor,customDashboardMonitor,imageMonitor,memoryUsageMonitor,
                hermesMemory,lcpMonitor,
                pageLoadV2Config = null

            )


    // This is the longest positional overload. Without @JvmOverloads, Java code sees the primary
    // only with all 40 parameters, so these fixed-arity constructors are the shorter signatures it
    // can call. elementCycleMonitorConfig and later fields, including updateTime and version, can
    // be set only through the primary or afterwards through their var properties.
    constructor(config:CcmsApmConfig.CommonConfig?,
                launchMonitor:CcmsApmConfig.LaunchMonitor,
                launch2Monitor:CcmsApmConfig.Launch2Monitor,
                storageMonitor: CcmsApmConfig.StorageMonitor,
                uiMonitor:CcmsApmConfig.UiMonitor,
                pageMonitor: CcmsApmConfig.PageMonitor,
                networkMonitor:CcmsApmConfig.NetworkMonitor,
                tcpNetworkMonitor:CcmsApmConfig.TcpNetworkMonitor,
                bugsnagMonitor:CcmsApmConfig.BugsnagMonitor,
                customEventMonitor:CcmsApmConfig.CustomEventMonitor,
                customDashboardMonitor:CcmsApmConfig.CustomDashboardMonitor,
                imageMonitor:CcmsApmConfig.ImageMonitor,
                memoryUsageMonitor:CcmsApmConfig.MemoryUsageMonitor,
                hermesMemory: CcmsApmConfig.HermesMemory,
                lcpMonitor:CcmsApmConfig.LcpMonitor,
                blockMonitor:CcmsApmConfig.BlockMonitor
    ):
            this(config,launchMonitor,launch2Monitor,storageMonitor,uiMonitor,pageMonitor,networkMonitor,
        tcpNetworkMonitor,bugsnagMonitor,customEventMonitor,customDashboardMonitor,imageMonitor,memoryUsageMonitor,
        hermesMemory,lcpMonitor,blockMonitor,
        pageLoadV2Config = null

    )

}
