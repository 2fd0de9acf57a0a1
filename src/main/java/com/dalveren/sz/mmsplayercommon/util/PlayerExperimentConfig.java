/*
 * Reads A/B experiment values and group names from the SDK module, caches them in static maps, and
 * joins them into a semicolon-separated key of experiment settings. getStringValue and
 * getGroupName fill stringCache and groupCache on the first lookup, storing default_custom_value
 * when nothing usable is found. getIntValue parses on top of getStringValue. buildConfigKey calls
 * both for a fixed list of experiments and adds the prefetch strategy registered for its key.
 * getSurfaceViewConfig reads its experiment directly on every call, without caching.
 */
package com.dalveren.sz.mmsplayercommon.util;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.dalveren.app.sdk.modules.LocalizedStringProvider;
import com.dalveren.app.util.ExperimentManager;
import com.dalveren.sdk.SdkRegistry;
import com.dalveren.sdk.modules.SdkModules;
import com.dalveren.sdk.modules.app.abtesting.AbTestBean;
import com.dalveren.sz.networkmonitor.util.NetworkLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class PlayerExperimentConfig {
    public static final HashMap<String, String> stringCache = new HashMap<>();

    public static final HashMap<String, String> groupCache = new HashMap<>();

    /**
     * Maps a caller's key to a prefetch strategy name; buildConfigKey appends the entry for its
     * key when one is present.
     */
    public static final HashMap<Integer, String> prefetchStrategies = new HashMap<>();

    /**
     * The "mms_use_mmc_progress" experiment value, read once by the player's progress loop; -2
     * until read.
     */
    public static int useMmcProgress = -2;

    /**
     * Scans the experiment manager's list for the first bean with this name and caches its group.
     * A missing SDK module, no match or any error caches the sentinel and returns default, so
     * later calls do not scan again. A null group name is stored as null, which reads back as a
     * miss and leads to another scan.
     */
    public static String getGroupName(@NonNull String str) {
        try {
            String str2 = groupCache.get(str);
            if (str2 != null) {
                if (TextUtils.equals("default_custom_value", str2)) {
                    return "default";
                }
                return str2;
            }
            SdkModules sdkModules = SdkRegistry.modules;
            if (sdkModules != null) {
                LocalizedStringProvider sdkModule = sdkModules.sdkModule;
                if (sdkModule != null) {
                    ExperimentManager experimentManager = sdkModule.experimentManager;
                    List<AbTestBean> abTestBeans = experimentManager != null ?
                            experimentManager.collectExperiments() : new ArrayList<>();
                    for (AbTestBean abTestBean : abTestBeans) {
                        if (TextUtils.equals(abTestBean.getName(), str)) {
                            groupCache.put(str, abTestBean.getGroupName());
                            NetworkLogger.logDebug("MMSSPABTestUtilsV2", "getGroupName, find name = " + str + ", groupName = " + abTestBean.getGroupName());
                            return abTestBean.getGroupName();
                        }
                    }
                }
            }
        } catch (Throwable th) {
            NetworkLogger.logException("getGroupName for string, name = " + str + ", error = " + th, th);
        }
        NetworkLogger.logDebug("MMSSPABTestUtilsV2", "getGroupName, no find name = " + str + ", defaultGroupName = " + "default");
        groupCache.put(str, "default_custom_value");
        return "default";
    }

    public static String getSurfaceViewConfig() {
        String result = "no";
        String value = "no";
        try {
            value = SdkRegistry.modules.sdkModule.getExperimentValue("sv_core_use_surface_view_android");
            // Empty values and any value containing default, such as group_default, fall back to
            // no. A failure leaves value at no, so the result is either no or a real experiment
            // value.
            if (!TextUtils.isEmpty(value) && !value.contains("default")) {
                result = value;
            }
        } catch (Throwable th) {
            NetworkLogger.logException("getExperimentValueForKeyV2 for string, name = sv_core_use_surface_view_android, error = " + th, th);
            result = value;
        }
        NetworkLogger.logDebug("MMSSPABTestUtilsV2", "getExperimentValueForKeyV2 for string, name = sv_core_use_surface_view_android, value = " + result);
        return result;
    }

    /**
     * The default is the first argument. A missing value comes back as the default's own text, and
     * a non-numeric value such as abc is caught, so getIntValue(-1, name) gives -1 in both cases.
     */
    public static int getIntValue(int i, String str) {
        try {
            return Integer.parseInt(getStringValue(str, Integer.toString(i)));
        } catch (Throwable e) {
            NetworkLogger.logException("getExperimentValueForKeyByCacheV2 for int, name = " + str + ", error = " + e, e);
            return i;
        }
    }

    public static boolean isMemoryMultiplexingEnabled() {
        // Only the exact value yes turns this on; the fallback no keeps it off when the experiment
        // is absent.
        return "yes".equals(getStringValue("video_data_memory_multiplexing", "no"));
    }

    public static String getStringValue(@NonNull String str, String str2) {
        String result = str2;
        try {
            HashMap<String, String> map = stringCache;
            String cached = map.get(str);
            if (cached != null) {
                if (TextUtils.equals("default_custom_value", cached)) {
                    return str2;
                }
                return cached;
            }
            String value = SdkRegistry.modules.sdkModule.getExperimentValue(str);
            // Usable values are cached as they are. Empty or default-like values are cached as the
            // sentinel rather than as str2, so each caller still gets its own fallback on later
            // hits. An exception caches nothing, and the next call tries again.
            if (!TextUtils.isEmpty(value) && !value.contains("default")) {
                result = value;
                map.put(str, value);
            } else {
                map.put(str, "default_custom_value");
            }
        } catch (Throwable th) {
            NetworkLogger.logException("getExperimentValueForKeyByCacheV2 for string, name = " + str + ", error = " + th, th);
        }
        NetworkLogger.logDebug("MMSSPABTestUtilsV2", "getExperimentValueForKeyByCacheV2 for string, name = " + str + ", value = " + result);
        return result;
    }

    /**
     * Each segment has the form name:value. Up to the domain segment, ; is added only when
     * something comes before it, so the first segment present has no leading separator. Example:
     * decode multiplexing 1 and mms_use_mmc_progress 0, with nothing else set and no prefetch
     * entry, gives mms_player_decode_multiplexing:1;mms_use_mmc_progress:0.
     */
    public static String buildConfigKey(int key) {
        String str = "mms_player_decode_multiplexing";
        String str2 = "mms_player_decode_multiplexing";
        String str3 = ":";
        String str4 = ";";
        int enable = getIntValue(-1, str2);
        String str5 = "";
        if (enable > -1) {
            StringBuilder sb = new StringBuilder();
            sb.append(str5);
            String str6 = TextUtils.isEmpty(str5) ? str5 : str4;
            sb.append(str6);
            sb.append(str);
            sb.append(str3);
            sb.append(enable);
            str5 = sb.toString();
        }
        str = "core_player_test";
        str2 = "mms_player_type_config_android";
        enable = getIntValue(-1, str2);
        // Unlike its neighbours, this test accepts every value except -1, so -3 would still be
        // recorded. It also adds the experiment's group name after an underscore.
        if (enable != -1) {
            StringBuilder sb = new StringBuilder();
            sb.append(str5);
            String str6 = TextUtils.isEmpty(str5) ? str5 : str4;
            sb.append(str6);
            sb.append(str);
            sb.append(str3);
            sb.append(enable);
            sb.append("_");
            sb.append(getGroupName(str2));
            str5 = sb.toString();
        }
        str = "download_bandwidth_detect";
        str2 = "mms_vod_download_bandwidth_detect_android";
        enable = getIntValue(-1, str2);
        if (enable >= 0) {
            StringBuilder sb = new StringBuilder();
            sb.append(str5);
            String str6 = TextUtils.isEmpty(str5) ? str5 : str4;
            sb.append(str6);
            sb.append(str);
            sb.append(str3);
            sb.append(enable);
            sb.append("_");
            sb.append(getGroupName(str2));
            str5 = sb.toString();
        }
        // Recorded when the value is not negative, without a group suffix.
        str = "allocation_limit";
        str2 = "mms_network_allocation_limit_exp";
        enable = getIntValue(-1, str2);
        if (enable >= 0) {
            String str6;
            StringBuilder sb = new StringBuilder();
            sb.append(str5);
            str6 = TextUtils.isEmpty(str5) ? str5 : str4;
            sb.append(str6);
            sb.append(str);
            sb.append(str3);
            sb.append(enable);
            str5 = sb.toString();
        }
        str2 = "video_data_memory_multiplexing";
        // The empty fallback skips this segment when the experiment is absent or default-like,
        // because getStringValue then returns the empty string.
        str = getStringValue(str2, "");
        if (!TextUtils.isEmpty(str)) {
            StringBuilder sb = new StringBuilder();
            sb.append(str5);
            String str6 = TextUtils.isEmpty(str5) ? str5 : str4;
            sb.append(str6);
            sb.append(str2);
            sb.append(str3);
            sb.append(str);
            str5 = sb.toString();
        }
        str2 = "mms_player_domain_ip_android";
        str = getStringValue(str2, "default");
        // The fallback default adds no segment; any other value adds name:value_group.
        if ((TextUtils.equals(str, "default"))) {
            str = str5;
        } else {
            StringBuilder sb = new StringBuilder();
            sb.append(str5);
            String str6 = TextUtils.isEmpty(str5) ? str5 : str4;
            sb.append(str6);
            sb.append(str2);
            sb.append(str3);
            sb.append(str);
            sb.append("_");
            sb.append(getGroupName(str2));
            str = sb.toString();
        }
        StringBuilder sb = new StringBuilder();
        sb.append(str);
        Object obj = prefetchStrategies.get(key);
        // From here on, segments start with ; every time, so when none of the earlier experiments
        // is set the key begins with a separator.
        if (obj != null) {
            StringBuilder sb2 = new StringBuilder();
            sb2.append(str4);
            sb2.append("prefetch_strategy");
            sb2.append(str3);
            sb2.append((String) obj);
            sb2.append("_");
            sb2.append(getGroupName("sv_mms_strategy_group_android"));
            sb.append(sb2.toString());
        }
        str = sb.toString();

        str2 = "mms_use_new_first_frame";
        enable = getIntValue(-1, str2);
        if (enable > -1) {
            str = str + ";mms_use_new_first_frame:" + enable;
        }

        str2 = "mms_use_new_callback";
        enable = getIntValue(-1, str2);
        if (enable > -1) {
            str = str + ";mms_use_new_callback:" + enable;
        }

        str2 = "mms_use_mmc_progress";
        enable = getIntValue(-1, str2);
        if (enable > -1) {
            str = str + ";mms_use_mmc_progress:" + enable;
        }

        str2 = "mms_player_toggle_build_opti";
        enable = getIntValue(-1, str2);
        if (enable >= 0) {
            // Reported under the name prepare_player rather than the experiment's own name.
            str = str + ";prepare_player:" + enable;
        }
        return str;
    }
}
