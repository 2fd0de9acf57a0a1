package com.dalveren.luban.ccms

import com.dalveren.luban.ccms.CcmsApmConfig.BlockMonitor
import com.dalveren.luban.ccms.CcmsApmConfig.BugsnagMonitor
import com.dalveren.luban.ccms.CcmsApmConfig.CommonConfig
import com.dalveren.luban.ccms.CcmsApmConfig.CrashProtectConfig
import com.dalveren.luban.ccms.CcmsApmConfig.CustomDashboardMonitor
import com.dalveren.luban.ccms.CcmsApmConfig.CustomEventMonitor
import com.dalveren.luban.ccms.CcmsApmConfig.HermesMemory
import com.dalveren.luban.ccms.CcmsApmConfig.IOMonitor
import com.dalveren.luban.ccms.CcmsApmConfig.ImageMonitor
import com.dalveren.luban.ccms.CcmsApmConfig.KoomMonitor
import com.dalveren.luban.ccms.CcmsApmConfig.Launch2Monitor
import com.dalveren.luban.ccms.CcmsApmConfig.LaunchMonitor
import com.dalveren.luban.ccms.CcmsApmConfig.LcpMonitor
import com.dalveren.luban.ccms.CcmsApmConfig.LooperMonitor
import com.dalveren.luban.ccms.CcmsApmConfig.MemoryUsageMonitor
import com.dalveren.luban.ccms.CcmsApmConfig.NetworkMonitor
import com.dalveren.luban.ccms.CcmsApmConfig.PageMonitor
import com.dalveren.luban.ccms.CcmsApmConfig.RNBlockMonitor
import com.dalveren.luban.ccms.CcmsApmConfig.RNLagMonitor
import com.dalveren.luban.ccms.CcmsApmConfig.StorageMonitor
import com.dalveren.luban.ccms.CcmsApmConfig.TcpNetworkMonitor
import com.dalveren.luban.ccms.CcmsApmConfig.UiMonitor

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
    val ioMonitor: IOMonitor = IOMonitor(),
    val koomMonitor: KoomMonitor = KoomMonitor(),
    val rnlagMonitor: RNLagMonitor = RNLagMonitor(),
    val rnBlockMonitor: RNBlockMonitor = RNBlockMonitor(),
    val crashProtectorConfig: CrashProtectConfig = CrashProtectConfig()
)
