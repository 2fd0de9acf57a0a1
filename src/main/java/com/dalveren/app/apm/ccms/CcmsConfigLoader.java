/*
 * Builds the APM monitor configuration from the user's remote config manager and returns a
 * CcmsDataClass on every path. A missing user component or config manager yields a
 * default-constructed instance. Otherwise, reflection finds each CcmsDataClass field annotated
 * with a serialized name. CcmsConfigParser fetches and parses the JSON for that name, and the
 * result is written into a fresh instance. If that path is skipped or throws, a fixed list of keys
 * is parsed and passed, with defaults for gaps, to the positional constructor. Each returned
 * result has its Bugsnag non-fatal critical rate forced to 0.
 */
package com.dalveren.app.apm.ccms;

import com.google.gson.annotations.SerializedName;
import com.dalveren.app.appuser.AppUserComponent;
import com.dalveren.app.util.CcmsConfigManager;
import com.dalveren.luban.base.logger.LLog;
import com.dalveren.luban.ccms.CcmsApmConfig.BlockMonitor;
import com.dalveren.luban.ccms.CcmsApmConfig.BugsnagMonitor;
import com.dalveren.luban.ccms.CcmsApmConfig.CommonConfig;
import com.dalveren.luban.ccms.CcmsApmConfig.CrashProtectConfig;
import com.dalveren.luban.ccms.CcmsApmConfig.CustomDashboardMonitor;
import com.dalveren.luban.ccms.CcmsApmConfig.CustomEventMonitor;
import com.dalveren.luban.ccms.CcmsApmConfig.DenominatorReportMonitor;
import com.dalveren.luban.ccms.CcmsApmConfig.DeviceLabelMonitor;
import com.dalveren.luban.ccms.CcmsApmConfig.FastProfileMonitor;
import com.dalveren.luban.ccms.CcmsApmConfig.IOMonitor;
import com.dalveren.luban.ccms.CcmsApmConfig.ImageMonitor;
import com.dalveren.luban.ccms.CcmsApmConfig.KoomMonitor;
import com.dalveren.luban.ccms.CcmsApmConfig.Launch2Monitor;
import com.dalveren.luban.ccms.CcmsApmConfig.LaunchMonitor;
import com.dalveren.luban.ccms.CcmsApmConfig.LcpMonitor;
import com.dalveren.luban.ccms.CcmsApmConfig.MemoryUsageMonitor;
import com.dalveren.luban.ccms.CcmsApmConfig.NetworkMonitor;
import com.dalveren.luban.ccms.CcmsApmConfig.PageMonitor;
import com.dalveren.luban.ccms.CcmsApmConfig.RNLagMonitor;
import com.dalveren.luban.ccms.CcmsApmConfig.StorageMonitor;
import com.dalveren.luban.ccms.CcmsApmConfig.TcpNetworkMonitor;
import com.dalveren.luban.ccms.CcmsApmConfig.UiMonitor;
import com.dalveren.luban.ccms.CcmsDataClass;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.Pair;
import kotlin.collections.MapsKt;

import org.jetbrains.annotations.NotNull;

/**
 * Holds no fields or instance state; all work happens in the single static method below.
 */
public final class CcmsConfigLoader {

    /**
     * Never returns null: the two early returns, the reflective path and the fallback each end by
     * zeroing the Bugsnag rate and returning an instance.
     */
    @NotNull
    public static CcmsDataClass loadCcmsDataClass(AppUserComponent appUserComponent) {
        // With no user component there is nothing to read config from, so defaults are returned at
        // once and neither the reflective nor the fallback path runs.
        if (appUserComponent == null) {
            LLog.INSTANCE.print("LuBanMgr_LuBanCcmsConfig", "get new ccms config failed because userComponent is null");
            CcmsDataClass emptyResult = new CcmsDataClass();
            emptyResult.getBugsnagMonitor().setNonFatalCriticalRate(0);
            return emptyResult;
        }
        CcmsConfigManager configManager = appUserComponent.getCcmsConfigManager();
        // Same early exit when the component exists but has no config manager.
        if (configManager == null) {
            LLog.INSTANCE.print("LuBanMgr_LuBanCcmsConfig", "Ccms config manager is null!");
            CcmsDataClass emptyResult = new CcmsDataClass();
            emptyResult.getBugsnagMonitor().setNonFatalCriticalRate(0);
            return emptyResult;
        }

        // Stays null unless the reflective path completes without throwing; a null here is what
        // routes control to the fallback below.
        CcmsDataClass configResult = null;
        // Maps serialized name to field; stays null if reflection throws.
        Map<String, Field> fieldMap = null;

        // Map each serialized config key to its field in CcmsDataClass
        try {
            // getDeclaredFields returns private fields of CcmsDataClass but not inherited ones;
            // fields without @SerializedName are dropped, so each annotation value becomes the
            // config key read for its field.
            Field[] fields = CcmsDataClass.class.getDeclaredFields();
            List<Pair<String, Field>> pairs = new ArrayList<>();
            for (Field it : fields) {
                SerializedName annotation = it.getAnnotation(SerializedName.class);
                Pair<String, Field> pair;
                if (annotation != null) {
                    pair = new Pair<>(annotation.value(), it);
                } else {
                    pair = null;
                }
                if (pair != null) {
                    pairs.add(pair);
                }
            }
            // Kotlin toMap keeps the last field when two fields share one serialized name, so
            // duplicates collapse to a single entry and a single fetch.
            fieldMap = MapsKt.toMap(pairs);
        } catch (Throwable e) {
            // When reflection throws, fieldMap stays null and only the fallback below runs.
            LLog.INSTANCE.print("LuBanMgr_LuBanCcmsDataConvert", "Fail to find monitor fields of CcmsDataClass!", e);
        }

        if (fieldMap != null) {
            // Threshold check: if, say, 12 annotated fields are found, this logs "Too few monitor
            // fields(12), Ignore!" and leaves configResult null, so the fixed key list is used
            // instead.
            if (fieldMap.size() < 20) {
                LLog.INSTANCE.print("LuBanMgr_LuBanCcmsDataConvert", "Too few monitor fields(" + fieldMap.size() + "), Ignore!");
            } else {
                try {
                    // Starts from the no-argument constructor, so any field whose config is
                    // missing or unparseable keeps the value that constructor gave it.
                    configResult = new CcmsDataClass();

                    for (Map.Entry<String, Field> entry : fieldMap.entrySet()) {
                        String key = entry.getKey();
                        Field field = entry.getValue();

                        // Passing the field's declared type lets Gson build the matching monitor
                        // class; a null return means the key was blank, unreadable or not valid
                        // JSON for that type.
                        Object target = CcmsConfigParser.parseConfig(configManager, key, field.getType());
                        if (target != null) {
                            // Needed because getDeclaredFields exposes private fields; without it,
                            // set on a private field throws IllegalAccessException and the whole
                            // reflective path is abandoned.
                            field.setAccessible(true);
                            field.set(configResult, target);
                            LLog.INSTANCE.info("LuBanMgr_LuBanCcmsDataConvert", "Fetch APM Monitor[" + key + "] Configuration OK");
                        } else {
                            LLog.INSTANCE.print("LuBanMgr_LuBanCcmsDataConvert", "Fail to fetch APM Monitor[" + key + "] Configuration!");
                        }
                    }
                } catch (Throwable e) {
                    // Any failure discards the partly filled instance; the fallback then fetches
                    // and parses every key again from scratch, including those already parsed
                    // here.
                    LLog.INSTANCE.print("LuBanMgr_LuBanCcmsDataConvert", "Fail to set APM Configuration!", e);
                    configResult = null;
                }
            }
        }

        if (configResult != null) {
            // Applied after parsing, so it overrides whatever rate the remote bugsnag_monitor JSON
            // carried.
            configResult.getBugsnagMonitor().setNonFatalCriticalRate(0);
            return configResult;
        }

        // Fallback: parse each monitor config by its key
        CommonConfig commonConfig = (CommonConfig) CcmsConfigParser.parseConfig(configManager, "common_config", CommonConfig.class);
        // The fallback reads 23 keys, starting with common_config above. Each result is null when
        // the key is blank or holds bad JSON, and the casts hold because parseConfig deserializes
        // into exactly the class it is given.
        LaunchMonitor launchMonitor = (LaunchMonitor) CcmsConfigParser.parseConfig(configManager, "launch_monitor", LaunchMonitor.class);
        Launch2Monitor launch2Monitor = (Launch2Monitor) CcmsConfigParser.parseConfig(configManager, "launch2_monitor", Launch2Monitor.class);
        StorageMonitor storageMonitor = (StorageMonitor) CcmsConfigParser.parseConfig(configManager, "storage_monitor", StorageMonitor.class);
        UiMonitor uiMonitor = (UiMonitor) CcmsConfigParser.parseConfig(configManager, "ui_monitor", UiMonitor.class);
        PageMonitor pageMonitor = (PageMonitor) CcmsConfigParser.parseConfig(configManager, "page_monitor", PageMonitor.class);
        NetworkMonitor networkMonitor = (NetworkMonitor) CcmsConfigParser.parseConfig(configManager, "network_monitor", NetworkMonitor.class);
        BugsnagMonitor bugsnagMonitor = (BugsnagMonitor) CcmsConfigParser.parseConfig(configManager, "bugsnag_monitor", BugsnagMonitor.class);
        CustomEventMonitor customEventMonitor = (CustomEventMonitor) CcmsConfigParser.parseConfig(configManager, "custom_event_monitor", CustomEventMonitor.class);
        CustomDashboardMonitor customDashboardMonitor = (CustomDashboardMonitor) CcmsConfigParser.parseConfig(configManager, "custom_dashboard_monitor", CustomDashboardMonitor.class);
        ImageMonitor imageMonitor = (ImageMonitor) CcmsConfigParser.parseConfig(configManager, "image_monitor", ImageMonitor.class);
        MemoryUsageMonitor memoryUsageMonitor = (MemoryUsageMonitor) CcmsConfigParser.parseConfig(configManager, "memory_usage_monitor", MemoryUsageMonitor.class);
        TcpNetworkMonitor tcpNetworkMonitor = (TcpNetworkMonitor) CcmsConfigParser.parseConfig(configManager, "tcp_network_monitor", TcpNetworkMonitor.class);
        LcpMonitor lcpMonitor = (LcpMonitor) CcmsConfigParser.parseConfig(configManager, "lcp_monitor", LcpMonitor.class);
        BlockMonitor blockMonitor = (BlockMonitor) CcmsConfigParser.parseConfig(configManager, "block_monitor", BlockMonitor.class);
        IOMonitor ioMonitor = (IOMonitor) CcmsConfigParser.parseConfig(configManager, "io_monitor", IOMonitor.class);
        KoomMonitor koomMonitor = (KoomMonitor) CcmsConfigParser.parseConfig(configManager, "koom_monitor", KoomMonitor.class);
        RNLagMonitor rnLagMonitor = (RNLagMonitor) CcmsConfigParser.parseConfig(configManager, "rnlag_monitor", RNLagMonitor.class);
        CrashProtectConfig crashProtectConfig = (CrashProtectConfig) CcmsConfigParser.parseConfig(configManager, "crash_protector_config", CrashProtectConfig.class);
        DeviceLabelMonitor deviceLabelMonitor = (DeviceLabelMonitor) CcmsConfigParser.parseConfig(configManager, "device_label_monitor", DeviceLabelMonitor.class);
        FastProfileMonitor fastProfileMonitor = (FastProfileMonitor) CcmsConfigParser.parseConfig(configManager, "fast_profile_monitor", FastProfileMonitor.class);
        DenominatorReportMonitor denominatorReportMonitor = (DenominatorReportMonitor) CcmsConfigParser.parseConfig(configManager, "denominator_report_monitor", DenominatorReportMonitor.class);
        com.dalveren.luban.ccms.CcmsApmConfig.PowerMonitor powerMonitor = (com.dalveren.luban.ccms.CcmsApmConfig.PowerMonitor) CcmsConfigParser.parseConfig(configManager, "power_monitor", com.dalveren.luban.ccms.CcmsApmConfig.PowerMonitor.class);

        // Forty positional arguments in the constructor's parameter order, which differs from the
        // fetch order above (tcpNetworkMonitor comes eighth, right after networkMonitor). Each
        // null parse is replaced by that monitor's default. The 17 monitors built with new here,
        // such as HermesMemory and LooperMonitor, are never read from config on this path and
        // always take defaults.
        configResult = new CcmsDataClass(
                commonConfig == null ? new CommonConfig() : commonConfig,
                launchMonitor == null ? new LaunchMonitor() : launchMonitor,
                launch2Monitor == null ? new Launch2Monitor() : launch2Monitor,
                storageMonitor == null ? new StorageMonitor() : storageMonitor,
                uiMonitor == null ? new UiMonitor() : uiMonitor,
                pageMonitor == null ? new PageMonitor() : pageMonitor,
                networkMonitor == null ? new NetworkMonitor() : networkMonitor,
                tcpNetworkMonitor == null ? new TcpNetworkMonitor() : tcpNetworkMonitor,
                bugsnagMonitor == null ? new BugsnagMonitor() : bugsnagMonitor,
                customEventMonitor == null ? new CustomEventMonitor() : customEventMonitor,
                customDashboardMonitor == null ? new CustomDashboardMonitor() : customDashboardMonitor,
                imageMonitor == null ? new ImageMonitor() : imageMonitor,
                memoryUsageMonitor == null ? new MemoryUsageMonitor() : memoryUsageMonitor,
                new com.dalveren.luban.ccms.CcmsApmConfig.HermesMemory(),
                lcpMonitor == null ? new LcpMonitor() : lcpMonitor,
                blockMonitor == null ? new BlockMonitor() : blockMonitor,
                new com.dalveren.luban.ccms.CcmsApmConfig.LooperMonitor(),
                ioMonitor == null ? new IOMonitor() : ioMonitor,
                koomMonitor == null ? new KoomMonitor() : koomMonitor,
                rnLagMonitor == null ? new RNLagMonitor() : rnLagMonitor,
                new com.dalveren.luban.ccms.CcmsApmConfig.RNBlockMonitor(),
                crashProtectConfig == null ? new CrashProtectConfig() : crashProtectConfig,
                deviceLabelMonitor == null ? new DeviceLabelMonitor() : deviceLabelMonitor,
                new com.dalveren.luban.ccms.CcmsApmConfig.RnCrash2Monitor(),
                new com.dalveren.luban.ccms.CcmsApmConfig.ApplicationExitMonitor(),
                new com.dalveren.luban.ccms.CcmsApmConfig.PageExitMonitor(),
                fastProfileMonitor == null ? new FastProfileMonitor() : fastProfileMonitor,
                new com.dalveren.luban.ccms.CcmsApmConfig.JSProfileMonitor(),
                new com.dalveren.luban.ccms.CcmsApmConfig.DreErrorMonitor(),
                new com.dalveren.luban.ccms.CcmsApmConfig.DreNonFatalMonitor(),
                new com.dalveren.luban.ccms.CcmsApmConfig.DreCriticalNonFatalMonitor(),
                denominatorReportMonitor == null ? new DenominatorReportMonitor() : denominatorReportMonitor,
                new com.dalveren.luban.ccms.CcmsApmConfig.LogReport(),
                new com.dalveren.luban.ccms.CcmsApmConfig.LockMonitor(),
                new com.dalveren.luban.ccms.CcmsApmConfig.FullLoadMonitor(),
                new com.dalveren.luban.ccms.CcmsApmConfig.CpuMonitor(),
                new com.dalveren.luban.ccms.CcmsApmConfig.FocusWindowMonitor(),
                new com.dalveren.luban.ccms.CcmsApmConfig.NativeMonitor(),
                new com.dalveren.luban.ccms.CcmsApmConfig.LiteWindow(),
                powerMonitor == null ? new com.dalveren.luban.ccms.CcmsApmConfig.PowerMonitor() : powerMonitor
        );
        // Same override as the reflective path, so both paths return the rate as 0.
        configResult.getBugsnagMonitor().setNonFatalCriticalRate(0);
        return configResult;
    }
}
