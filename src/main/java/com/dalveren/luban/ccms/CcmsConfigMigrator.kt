/*
 * Routes monitor configuration objects to and from per-monitor cache objects by name, and keeps a
 * persistent boolean flag that records whether migration has finished. callLoadMethod and
 * callSaveMethod turn a monitor name string into a call on the matching cache's load or save,
 * passing an empty string as the extra argument in every branch. hasCache checks a name against
 * the fixed cachedMonitors list. The flag lives in the default MMKV instance under one fixed key,
 * which getMigrateReady and setMigrateReady create lazily and share through the mmkv field.
 * Nothing here ever clears the flag once it is set.
 */
package com.dalveren.luban.ccms

import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.ccms.caches.ApplicationExitMonitor.ApplicationExitMonitorCache
import com.dalveren.luban.ccms.caches.BlockMonitor.BlockMonitorCache
import com.dalveren.luban.ccms.caches.BugsnagMonitor.BugsnagMonitorCache
import com.dalveren.luban.ccms.caches.CommonConfig.CommonConfigCache
import com.dalveren.luban.ccms.caches.CpuMonitor.CpuMonitorCache
import com.dalveren.luban.ccms.caches.CrashProtectConfig.CrashProtectConfigCache
import com.dalveren.luban.ccms.caches.CustomDashboardMonitor.CustomDashboardMonitorCache
import com.dalveren.luban.ccms.caches.CustomEventMonitor.CustomEventMonitorCache
import com.dalveren.luban.ccms.caches.DenominatorReportMonitor.DenominatorReportMonitorCache
import com.dalveren.luban.ccms.caches.DeviceLabelMonitor.DeviceLabelMonitorCache
import com.dalveren.luban.ccms.caches.DreCriticalNonFatalMonitor.DreCriticalNonFatalMonitorCache
import com.dalveren.luban.ccms.caches.DreErrorMonitor.DreErrorMonitorCache
import com.dalveren.luban.ccms.caches.DreNonFatalMonitor.DreNonFatalMonitorCache
import com.dalveren.luban.ccms.caches.FastProfileMonitor.FastProfileMonitorCache
import com.dalveren.luban.ccms.caches.FocusWindowMonitor.FocusWindowMonitorCache
import com.dalveren.luban.ccms.caches.FullLoadMonitor.FullLoadMonitorCache
import com.dalveren.luban.ccms.caches.HermesMemory.HermesMemoryCache
import com.dalveren.luban.ccms.caches.IOMonitor.IOMonitorCache
import com.dalveren.luban.ccms.caches.ImageMonitor.ImageMonitorCache
import com.dalveren.luban.ccms.caches.JSProfileMonitor.JSProfileMonitorCache
import com.dalveren.luban.ccms.caches.KoomMonitor.KoomMonitorCache
import com.dalveren.luban.ccms.caches.Launch2Monitor.Launch2MonitorCache
import com.dalveren.luban.ccms.caches.LaunchMonitor.LaunchMonitorCache
import com.dalveren.luban.ccms.caches.LcpMonitor.LcpMonitorCache
import com.dalveren.luban.ccms.caches.LiteWindow.LiteWindowCache
import com.dalveren.luban.ccms.caches.LockMonitor.LockMonitorCache
import com.dalveren.luban.ccms.caches.LogReport.LogReportCache
import com.dalveren.luban.ccms.caches.LooperMonitor.LooperMonitorCache
import com.dalveren.luban.ccms.caches.MemoryUsageMonitor.MemoryUsageMonitorCache
import com.dalveren.luban.ccms.caches.NativeMonitor.NativeMonitorCache
import com.dalveren.luban.ccms.caches.NetworkMonitor.NetworkMonitorCache
import com.dalveren.luban.ccms.caches.PageExitMonitor.PageExitMonitorCache
import com.dalveren.luban.ccms.caches.PageMonitor.PageMonitorCache
import com.dalveren.luban.ccms.caches.PowerMonitor.PowerMonitorCache
import com.dalveren.luban.ccms.caches.RNBlockMonitor.RNBlockMonitorCache
import com.dalveren.luban.ccms.caches.RNLagMonitor.RNLagMonitorCache
import com.dalveren.luban.ccms.caches.RnCrash2Monitor.RnCrash2MonitorCache
import com.dalveren.luban.ccms.caches.StorageMonitor.StorageMonitorCache
import com.dalveren.luban.ccms.caches.TcpNetworkMonitor.TcpNetworkMonitorCache
import com.dalveren.luban.ccms.caches.UiMonitor.UiMonitorCache
import com.tencent.mmkv.MMKV

// 内部配置缓存Migrator
object CcmsConfigMigrator {

    // mmkv 实例
    private var mmkv: MMKV? = null

    // map 的 key
    private val mmkvKey = "ccms_config_migrate_ready"

    // 缓存了配置的 monitor 名字
    private val cachedMonitors: List<String> = listOf(
        "CommonConfig", "LaunchMonitor", "Launch2Monitor",
        "StorageMonitor", "UiMonitor", "PageMonitor",
        "NetworkMonitor", "BugsnagMonitor", "CustomEventMonitor",
        "CustomDashboardMonitor", "MemoryUsageMonitor", "HermesMemory",
        "KoomMonitor", "ImageMonitor", "TcpNetworkMonitor",
        "LcpMonitor", "BlockMonitor", "LooperMonitor",
        "IOMonitor", "RNLagMonitor", "RNBlockMonitor",
        "CrashProtectConfig", "DeviceLabelMonitor", "RnCrash2Monitor",
        "ApplicationExitMonitor", "PageExitMonitor", "FastProfileMonitor",
        "JSProfileMonitor", "DreErrorMonitor", "DreNonFatalMonitor",
        "DreCriticalNonFatalMonitor", "DenominatorReportMonitor", "LogReport",
        "LockMonitor", "FullLoadMonitor", "CpuMonitor",
        "LiteWindow", "FocusWindowMonitor", "NativeMonitor",
        "PowerMonitor",
    )

    /**
     * Returns whatever the named monitor's cache loads, typed as Any so that one method can serve
     * every monitor; callers must cast the result to the CcmsApmConfig type that matches the name.
     * With the default empty name the else branch is taken and the cache layer is never touched.
     */
    fun callLoadMethod(
        fieldName: String = "",
    ): Any {
        // Matching is exact and case-sensitive against the literal names, so casing must match the
        // list, as in "RNLagMonitor" beside "RnCrash2Monitor"; passing "RnLagMonitor" falls to
        // else. Every name in cachedMonitors has a branch here, so a name accepted by hasCache
        // always reaches a real cache. An unknown name yields a fresh Any() instead of null or an
        // exception, which callers cannot tell apart from real data except by a type check.
        return when (fieldName) {
            "DenominatorReportMonitor" -> DenominatorReportMonitorCache.load("")
            "UiMonitor" -> UiMonitorCache.load("")
            "DeviceLabelMonitor" -> DeviceLabelMonitorCache.load("")
            "LockMonitor" -> LockMonitorCache.load("")
            "MemoryUsageMonitor" -> MemoryUsageMonitorCache.load("")
            "Launch2Monitor" -> Launch2MonitorCache.load("")
            "NetworkMonitor" -> NetworkMonitorCache.load("")
            "TcpNetworkMonitor" -> TcpNetworkMonitorCache.load("")
            "KoomMonitor" -> KoomMonitorCache.load("")
            "DreNonFatalMonitor" -> DreNonFatalMonitorCache.load("")
            "StorageMonitor" -> StorageMonitorCache.load("")
            "BugsnagMonitor" -> BugsnagMonitorCache.load("")
            "PageExitMonitor" -> PageExitMonitorCache.load("")
            "LiteWindow" -> LiteWindowCache.load("")
            "LogReport" -> LogReportCache.load("")
            "DreErrorMonitor" -> DreErrorMonitorCache.load("")
            "CpuMonitor" -> CpuMonitorCache.load("")
            "LaunchMonitor" -> LaunchMonitorCache.load("")
            "CommonConfig" -> CommonConfigCache.load("")
            "LcpMonitor" -> LcpMonitorCache.load("")
            "RNLagMonitor" -> RNLagMonitorCache.load("")
            "LooperMonitor" -> LooperMonitorCache.load("")
            "IOMonitor" -> IOMonitorCache.load("")
            "DreCriticalNonFatalMonitor" -> DreCriticalNonFatalMonitorCache.load("")
            "RnCrash2Monitor" -> RnCrash2MonitorCache.load("")
            "HermesMemory" -> HermesMemoryCache.load("")
            "BlockMonitor" -> BlockMonitorCache.load("")
            "RNBlockMonitor" -> RNBlockMonitorCache.load("")
            "JSProfileMonitor" -> JSProfileMonitorCache.load("")
            "FastProfileMonitor" -> FastProfileMonitorCache.load("")
            "FullLoadMonitor" -> FullLoadMonitorCache.load("")
            "NativeMonitor" -> NativeMonitorCache.load("")
            "CrashProtectConfig" -> CrashProtectConfigCache.load("")
            "ApplicationExitMonitor" -> ApplicationExitMonitorCache.load("")
            "FocusWindowMonitor" -> FocusWindowMonitorCache.load("")
            "CustomEventMonitor" -> CustomEventMonitorCache.load("")
            "PageMonitor" -> PageMonitorCache.load("")
            "CustomDashboardMonitor" -> CustomDashboardMonitorCache.load("")
            "ImageMonitor" -> ImageMonitorCache.load("")
            "PowerMonitor" -> PowerMonitorCache.load("")
            else -> Any()
        }
    }

    /**
     * Writes monitorData through the named monitor's cache. The value must already be an instance
     * of the CcmsApmConfig type that matches fieldName, since each branch casts it with an
     * unchecked "as". Feeding in the value returned by callLoadMethod for the same name keeps the
     * types aligned.
     */
    fun callSaveMethod(
        fieldName: String = "",
        monitorData: Any
    ) {
        // A name that matches no branch is silently ignored and nothing is saved. A matching name
        // with the wrong data type throws ClassCastException before save runs, so nothing is
        // written in that case either. Branch names and order mirror callLoadMethod, and a monitor
        // added to one of the two methods needs the same entry in the other and in cachedMonitors.
        when (fieldName) {
            "DenominatorReportMonitor" -> DenominatorReportMonitorCache.save(monitorData as CcmsApmConfig.DenominatorReportMonitor, "")
            "UiMonitor" -> UiMonitorCache.save(monitorData as CcmsApmConfig.UiMonitor, "")
            "DeviceLabelMonitor" -> DeviceLabelMonitorCache.save(monitorData as CcmsApmConfig.DeviceLabelMonitor, "")
            "LockMonitor" -> LockMonitorCache.save(monitorData as CcmsApmConfig.LockMonitor, "")
            "MemoryUsageMonitor" -> MemoryUsageMonitorCache.save(monitorData as CcmsApmConfig.MemoryUsageMonitor, "")
            "Launch2Monitor" -> Launch2MonitorCache.save(monitorData as CcmsApmConfig.Launch2Monitor, "")
            "NetworkMonitor" -> NetworkMonitorCache.save(monitorData as CcmsApmConfig.NetworkMonitor, "")
            "TcpNetworkMonitor" -> TcpNetworkMonitorCache.save(monitorData as CcmsApmConfig.TcpNetworkMonitor, "")
            "KoomMonitor" -> KoomMonitorCache.save(monitorData as CcmsApmConfig.KoomMonitor, "")
            "DreNonFatalMonitor" -> DreNonFatalMonitorCache.save(monitorData as CcmsApmConfig.DreNonFatalMonitor, "")
            "StorageMonitor" -> StorageMonitorCache.save(monitorData as CcmsApmConfig.StorageMonitor, "")
            "BugsnagMonitor" -> BugsnagMonitorCache.save(monitorData as CcmsApmConfig.BugsnagMonitor, "")
            "PageExitMonitor" -> PageExitMonitorCache.save(monitorData as CcmsApmConfig.PageExitMonitor, "")
            "LiteWindow" -> LiteWindowCache.save(monitorData as CcmsApmConfig.LiteWindow, "")
            "LogReport" -> LogReportCache.save(monitorData as CcmsApmConfig.LogReport, "")
            "DreErrorMonitor" -> DreErrorMonitorCache.save(monitorData as CcmsApmConfig.DreErrorMonitor, "")
            "CpuMonitor" -> CpuMonitorCache.save(monitorData as CcmsApmConfig.CpuMonitor, "")
            "LaunchMonitor" -> LaunchMonitorCache.save(monitorData as CcmsApmConfig.LaunchMonitor, "")
            "CommonConfig" -> CommonConfigCache.save(monitorData as CcmsApmConfig.CommonConfig, "")
            "LcpMonitor" -> LcpMonitorCache.save(monitorData as CcmsApmConfig.LcpMonitor, "")
            "RNLagMonitor" -> RNLagMonitorCache.save(monitorData as CcmsApmConfig.RNLagMonitor, "")
            "LooperMonitor" -> LooperMonitorCache.save(monitorData as CcmsApmConfig.LooperMonitor, "")
            "IOMonitor" -> IOMonitorCache.save(monitorData as CcmsApmConfig.IOMonitor, "")
            "DreCriticalNonFatalMonitor" -> DreCriticalNonFatalMonitorCache.save(monitorData as CcmsApmConfig.DreCriticalNonFatalMonitor, "")
            "RnCrash2Monitor" -> RnCrash2MonitorCache.save(monitorData as CcmsApmConfig.RnCrash2Monitor, "")
            "HermesMemory" -> HermesMemoryCache.save(monitorData as CcmsApmConfig.HermesMemory, "")
            "BlockMonitor" -> BlockMonitorCache.save(monitorData as CcmsApmConfig.BlockMonitor, "")
            "RNBlockMonitor" -> RNBlockMonitorCache.save(monitorData as CcmsApmConfig.RNBlockMonitor, "")
            "JSProfileMonitor" -> JSProfileMonitorCache.save(monitorData as CcmsApmConfig.JSProfileMonitor, "")
            "FastProfileMonitor" -> FastProfileMonitorCache.save(monitorData as CcmsApmConfig.FastProfileMonitor, "")
            "FullLoadMonitor" -> FullLoadMonitorCache.save(monitorData as CcmsApmConfig.FullLoadMonitor, "")
            "NativeMonitor" -> NativeMonitorCache.save(monitorData as CcmsApmConfig.NativeMonitor, "")
            "CrashProtectConfig" -> CrashProtectConfigCache.save(monitorData as CcmsApmConfig.CrashProtectConfig, "")
            "ApplicationExitMonitor" -> ApplicationExitMonitorCache.save(monitorData as CcmsApmConfig.ApplicationExitMonitor, "")
            "FocusWindowMonitor" -> FocusWindowMonitorCache.save(monitorData as CcmsApmConfig.FocusWindowMonitor, "")
            "CustomEventMonitor" -> CustomEventMonitorCache.save(monitorData as CcmsApmConfig.CustomEventMonitor, "")
            "PageMonitor" -> PageMonitorCache.save(monitorData as CcmsApmConfig.PageMonitor, "")
            "CustomDashboardMonitor" -> CustomDashboardMonitorCache.save(monitorData as CcmsApmConfig.CustomDashboardMonitor, "")
            "ImageMonitor" -> ImageMonitorCache.save(monitorData as CcmsApmConfig.ImageMonitor, "")
            "PowerMonitor" -> PowerMonitorCache.save(monitorData as CcmsApmConfig.PowerMonitor, "")
        }
    }

    /**
     * Reports whether the migration flag has been stored as true. It returns false both on a fresh
     * install, where the key is absent, and whenever no MMKV instance is available.
     */
    fun getMigrateReady(): Boolean {
        // The instance is created on first use rather than when the object loads, so MMKV only
        // needs to be initialized before the first flag access, not before this object is touched.
        if (mmkv === null) {
            // MMKV.defaultMMKV() depends on MMKV having been initialized beforehand; calling
            // either flag method earlier will fail there.
            mmkv = MMKV.defaultMMKV()
        }
        // decodeBool's default of false covers a missing key, and the elvis fallback covers a null
        // mmkv, so the method never returns null and never throws from the lookup itself.
        val result = mmkv?.decodeBool(mmkvKey, false) ?: false
        // Logs every read at verbose level, which helps show whether a migration step ran before
        // or after the flag was set.
        LLog.v("CcmsConfigMigrator", "getMigrateReady: $result")
        // The value is read from storage on every call, so a setMigrateReady call made elsewhere
        // in the process is seen right away.
        return result
    }

    /**
     * Marks migration as done by storing true under mmkvKey. Because MMKV persists to disk, the
     * flag survives process restarts, and repeated calls just rewrite the same value.
     */
    fun setMigrateReady() {
        // Same lazy creation as in getMigrateReady; whichever of the two runs first creates the
        // shared instance for the other.
        if (mmkv === null) {
            // Reuses the same default instance that getMigrateReady reads, which is what lets the
            // read see this write.
            mmkv = MMKV.defaultMMKV()
        }
        // The safe call means that if mmkv were still null the write would be skipped without
        // error, and a later getMigrateReady would keep returning false.
        mmkv?.encode(mmkvKey, true)
        // Logs after the encode call, but it does not confirm that the write actually happened.
        LLog.v("CcmsConfigMigrator", "setMigrateReady")
    }

    /**
     * Tells a caller whether a monitor name has a cached configuration that callLoadMethod and
     * callSaveMethod can handle. It is a plain list lookup and does not read or check any cache
     * contents.
     */
    fun hasCache(monitorClassName: String): Boolean {
        // Uses a linear scan over the fixed list with exact, case-sensitive string equality, so
        // "uimonitor" returns false while "UiMonitor" returns true.
        return cachedMonitors.contains(monitorClassName)
    }
}
