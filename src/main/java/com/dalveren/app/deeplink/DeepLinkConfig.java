/*
 * Reads deep link feature flags, numeric settings, path lists and path maps from the config
 * manager of the application's user component, once, in the static initializer. It exposes them as
 * public static final fields that other deep link code reads. List values go through
 * toStringArrayList and map values through toStringListMap, which turn Gson arrays and objects
 * into plain Java collections and log errors instead of throwing. Two flags also depend on the
 * device: the splash delay flag checks the OS level and model, and the RN view flag checks the
 * model. parseStringList gives the same list conversion for raw JSON text.
 */
package com.dalveren.app.deeplink;

import android.os.Build;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.util.CcmsConfigManager;
import com.dalveren.sz.picuploadsdk.Logger2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;

import unnamed.Invoker;

public final class DeepLinkConfig {
    public static final boolean enableCentralisedPromotion;
    public static final boolean enableDeeplinkRouterWhitelist;
    public static final boolean enableOptCwsReport;
    public static final boolean enableCwsLayoutChange;
    public static final boolean enableCwsOptimize;
    public static final boolean enableCwsActiveDomain;
    public static final boolean enableCwsOptimizeShared;
    public static final boolean enableCwsOptimizeDerived;
    /**
     * The list and map fields are final only as references. Their contents are ordinary ArrayList
     * and HashMap objects that any caller can still change, and every other reader would see the
     * change.
     */
    @NotNull
    public static final ArrayList<String> deeplinkSkipHomeWhiteList;
    @NotNull
    public static final ArrayList<String> deeplinkSkipHomeBlackList;
    public static final boolean enableDeeplinkFlowOpt;
    public static final boolean enableRedirectToMicrosite;
    /**
     * When the config gives no array, this falls back to two path prefixes. toStringArrayList
     * copies that fallback, so the field never shares the literal list.
     */
    @NotNull
    public static final ArrayList<String> micrositePageMap;
    @NotNull
    public static final ArrayList<String> micrositePageBlackList;
    public static final boolean enableSkipTransferPageForSchema;
    public static final boolean enabledParallelProcessingShortLink;
    public static final boolean enabledDeepLinkTrace;
    public static final int deeplinkCwsCronetInitWaitingTime;
    public static final int deeplinkHomeStopWaitingTime;
    public static final int deeplinkPageProcessGap;
    public static final boolean enabledDeepLinkBlockTrace;
    @NotNull
    public static final HashMap<String, ArrayList<String>> deepLinkPathMap;
    @NotNull
    public static final ArrayList<String> deepLinkSpecialParamKeys;
    @NotNull
    public static final ArrayList<String> deepLinkReportBlackList;
    @NotNull
    public static final ArrayList<String> shortLinkPathWhiteList;
    @NotNull
    public static final HashMap<String, ArrayList<String>> micrositeMatchPathMap;
    @NotNull
    public static final ArrayList<String> androidDelaySplashTargetRnPathList;
    /**
     * SplashDismissReportTask compares this bound in whole seconds and drops dismissals that took
     * longer. With the fallback of 5, reports of 0 to 5 seconds are kept.
     */
    public static final int splashScreenDismissTimeout;
    /**
     * True only when the remote flag is on, the OS level is within the configured maximum, and the
     * device model is not on the block list, as combined in the static block.
     */
    public static final boolean enableDelaySplashOnDeeplink;
    /**
     * True when the device model is on the configured list or the hide-for-all flag is on; either
     * one is enough.
     */
    public static final boolean shouldHideRnView;
    /** When set, ProxyActivity turns Firebase performance collection off as a deep link opens. */
    public static final boolean disableFirebasePerf;

    static {
        // Runs once, on first use of any field or method of the class, and needs the application
        // instance and its user component ready by then. An exception escaping this block fails
        // class initialization, and later uses get NoClassDefFoundError. No value is reread while
        // the class stays loaded.
        CcmsConfigManager manager = ShopeeApplication.getInstance().userComponent.ccmsConfigManager();
        enableCentralisedPromotion = manager.getBooleanConfig("spp_p2m_module", "enable_centralised_promotion", false);
        enableDeeplinkRouterWhitelist = ShopeeApplication.getInstance().userComponent.ccmsConfigManager().getBooleanConfig("spp_deep_link_config", "enable_deeplink_router_whitelist", true);
        enableOptCwsReport = ShopeeApplication.getInstance().userComponent.ccmsConfigManager().getBooleanConfig("spp_p2m_module", "enable_opt_cws_report", true);
        enableCwsLayoutChange = ShopeeApplication.getInstance().userComponent.ccmsConfigManager().getBooleanConfig("spp_p2m_module", "enable_cws_layout_change", true);
        // Read once into a local, so enableCwsOptimize and the Shared and Derived fields set below
        // always hold the same value.
        boolean cwsOptimize = ShopeeApplication.getInstance().userComponent.ccmsConfigManager().getBooleanConfig("spp_p2m_module", "enable_cws_optimize", false);
        enableCwsOptimize = cwsOptimize;
        enableCwsActiveDomain = ShopeeApplication.getInstance().userComponent.ccmsConfigManager().getBooleanConfig("spp_p2m_module", "enable_cws_active_domain", false);
        enableCwsOptimizeShared = cwsOptimize;
        enableCwsOptimizeDerived = cwsOptimize;
        deeplinkSkipHomeWhiteList = toStringArrayList(ShopeeApplication.getInstance().userComponent.ccmsConfigManager().getJsonObjectConfigOrNull("spp_deep_link_config", "deeplink_skip_home_white_list"), new ArrayList<>());
        deeplinkSkipHomeBlackList = toStringArrayList(ShopeeApplication.getInstance().userComponent.ccmsConfigManager().getJsonObjectConfigOrNull("spp_deep_link_config", "deeplink_skip_home_black_list"), new ArrayList<>());
        enableDeeplinkFlowOpt = ShopeeApplication.getInstance().userComponent.ccmsConfigManager().getBooleanConfig("spp_deep_link_config", "enable_deeplink_flow_opt", true);
        enableRedirectToMicrosite = ShopeeApplication.getInstance().userComponent.ccmsConfigManager().getBooleanConfig("spp_deep_link_config", "enable_redirect_to_microsite", true);
        // A configured array replaces the fallback list entirely rather than adding to it. The
        // same holds for every list read below.
        micrositePageMap = toStringArrayList(ShopeeApplication.getInstance().userComponent.ccmsConfigManager().getJsonObjectConfigOrNull("spp_deep_link_config", "microsite_page_map"), CollectionsKt.arrayListOf(new String[]{"/m/", "/universal-link/m/"}));
        micrositePageBlackList = toStringArrayList(ShopeeApplication.getInstance().userComponent.ccmsConfigManager().getJsonObjectConfigOrNull("spp_deep_link_config", "microsite_page_black_list"), new ArrayList<>());
        enableSkipTransferPageForSchema = ShopeeApplication.getInstance().userComponent.ccmsConfigManager().getBooleanConfig("spp_deep_link_config", "enable_skip_transfer_page_for_schema", false);
        enabledParallelProcessingShortLink = ShopeeApplication.getInstance().userComponent.ccmsConfigManager().getBooleanConfig("spp_deep_link_config", "enabled_parallel_processing_short_link", true);
        enabledDeepLinkTrace = ShopeeApplication.getInstance().userComponent.ccmsConfigManager().getBooleanConfig("spp_deep_link_config", "enabled_deep_link_trace", true);
        deeplinkCwsCronetInitWaitingTime = ShopeeApplication.getInstance().userComponent.ccmsConfigManager().getIntConfig("spp_deep_link_config", "deeplink_cws_cronet_init_waiting_time", 200);
        deeplinkHomeStopWaitingTime = ShopeeApplication.getInstance().userComponent.ccmsConfigManager().getIntConfig("spp_deep_link_config", "deeplink_home_stop_waiting_time", 5000);
        deeplinkPageProcessGap = ShopeeApplication.getInstance().userComponent.ccmsConfigManager().getIntConfig("spp_deep_link_config", "deeplink_page_process_gap", 10000);
        enabledDeepLinkBlockTrace = ShopeeApplication.getInstance().userComponent.ccmsConfigManager().getBooleanConfig("spp_deep_link_config", "enabled_deep_link_block_trace", true);
        // The JSON text argument holds two source paths, each listing the same three targets.
        // toStringListMap turns such an object into a map from path to string list.
        deepLinkPathMap = toStringListMap(ShopeeApplication.getInstance().userComponent.ccmsConfigManager().getJsonElementConfigOrEmpty("spp_deep_link_config", "deep_link_path_map", "{\n  \"/u/pay_checkout\": [\n    \"/checkout/payment\",\n    \"@shopee-rn/shopeepay/TRANSFER_PAYMENT_SELECTION_CSCANB\",\n    \"@shopee-rn/shopeepay/TRANSFER_CREATE_CSCANB\"\n  ],\n  \"/checkout/payment\": [\n    \"/checkout/payment\",\n    \"@shopee-rn/shopeepay/TRANSFER_PAYMENT_SELECTION_CSCANB\",\n    \"@shopee-rn/shopeepay/TRANSFER_CREATE_CSCANB\"\n  ]\n}"));
        deepLinkSpecialParamKeys = toStringArrayList(ShopeeApplication.getInstance().userComponent.ccmsConfigManager().getJsonObjectConfigOrNull("spp_deep_link_config", "deep_link_special_param_keys"), CollectionsKt.arrayListOf(new String[]{"apprl", "_apprl_"}));
        deepLinkReportBlackList = toStringArrayList(ShopeeApplication.getInstance().userComponent.ccmsConfigManager().getJsonObjectConfigOrNull("spp_deep_link_config", "deep_link_report_black_list"), CollectionsKt.arrayListOf(new String[]{"/universal-link/u/"}));
        shortLinkPathWhiteList = toStringArrayList(ShopeeApplication.getInstance().userComponent.ccmsConfigManager().getJsonObjectConfigOrNull("spp_deep_link_config", "short_link_path_white_list"), CollectionsKt.arrayListOf(new String[]{"/u/pay_checkout"}));
        // The fallback text here is an empty object, which toStringListMap turns into an empty
        // map.
        micrositeMatchPathMap = toStringListMap(ShopeeApplication.getInstance().userComponent.ccmsConfigManager().getJsonElementConfigOrEmpty("spp_deep_link_config", "microsite_match_path_map", "{}"));
        androidDelaySplashTargetRnPathList = toStringArrayList(ShopeeApplication.getInstance().userComponent.ccmsConfigManager().getJsonObjectConfigOrNull("spp_deep_link_config", "android_delay_splash_target_rn_path_list"), new ArrayList<>());
        splashScreenDismissTimeout = ShopeeApplication.getInstance().userComponent.ccmsConfigManager().getIntConfig("spp_deep_link_config", "splash_screen_dismiss_timeout", 5);
        // Maximum OS level for the splash delay, with a fallback of 35. This value and the three
        // locals below only feed the two device-dependent flags; none of them is kept as a field.
        int intConfig2 = ShopeeApplication.getInstance().userComponent.ccmsConfigManager().getIntConfig("spp_deep_link_config", "android_enable_delay_splash_max_os_version", 35);
        ArrayList<String> stringArrayList = toStringArrayList(ShopeeApplication.getInstance().userComponent.ccmsConfigManager().getJsonObjectConfigOrNull("spp_deep_link_config", "android_delay_splash_device_black_list"), new ArrayList<>());
        // Falls back to a one-model list. With no config, shouldHideRnView is true on that model
        // only, unless the hide-for-all flag is on.
        ArrayList<String> stringArrayList2 = toStringArrayList(ShopeeApplication.getInstance().userComponent.ccmsConfigManager().getJsonObjectConfigOrNull("spp_deep_link_config", "android_hide_rn_view_device_white_list"), CollectionsKt.arrayListOf(new String[]{"SM-G9730"}));
        boolean booleanConfig3 = ShopeeApplication.getInstance().userComponent.ccmsConfigManager().getBooleanConfig("spp_deep_link_config", "android_hide_rn_view_for_all", false);
        // Example: flag on, SDK_INT 34, limit 35 and a model not on the block list give true.
        // SDK_INT 36, a listed model, or the flag off each give false. && stops after the flag,
        // but the lists above were read anyway.
        enableDelaySplashOnDeeplink = ShopeeApplication.getInstance().userComponent.ccmsConfigManager().getBooleanConfig("spp_deep_link_config", "enable_delay_splash_on_deeplink", false) && Build.VERSION.SDK_INT <= intConfig2 && !stringArrayList.contains(Build.MODEL);
        shouldHideRnView = stringArrayList2.contains(Build.MODEL) || booleanConfig3;
        disableFirebasePerf = ShopeeApplication.getInstance().userComponent.ccmsConfigManager().getBooleanConfig("spp_deep_link_config", "disable_firebase_perf", false);
    }

    /**
     * Builds a new list. A null array gives a copy of arrayList; otherwise the result holds each
     * element's getAsString value in order, duplicates kept. Neither argument is changed and the
     * result is never null. Any exception is logged under DeepLinkCcms, and the list built so far
     * is returned.
     */
    @NotNull
    public static final ArrayList<String> toStringArrayList(JsonArray jsonArray, @NotNull ArrayList<String> arrayList) {
        ArrayList<String> arrayList2 = new ArrayList<>();
        try {
            if (jsonArray == null) {
                arrayList2.addAll(arrayList);
            } else {
                Iterator<JsonElement> iterator = jsonArray.iterator();
                while (iterator.hasNext()) {
                    JsonElement next = iterator.next();
                    // Numbers and booleans come out as their text, so [1, true] gives ["1",
                    // "true"]. getAsString throws on an object or JSON null, which ends the loop:
                    // ["a", {}] gives ["a"], not the fallback.
                    arrayList2.add(next.getAsString());
                }
            }
        } catch (Exception e) {
            Logger2.error("DeepLinkCcms", "toStringArrayList-->" + e.getMessage());
        }
        return arrayList2;
    }

    /**
     * Reads a config value given as JSON array text into a string list, as toStringArrayList does.
     * Null, empty, unparsable or non-array text gives a copy of the default list.
     */
    @NotNull
    public static ArrayList<String> parseStringList(String json, @NotNull ArrayList<String> defaultList) {
        JsonArray jsonArray = null;
        if (json != null && !json.isEmpty()) {
            try {
                JsonElement element = JsonParser.parseString(json);
                // Valid JSON that is not an array, such as {} or a bare string, is not treated as
                // an error: nothing is logged and jsonArray stays null.
                if (element.isJsonArray()) {
                    jsonArray = element.getAsJsonArray();
                }
            } catch (Exception e) {
                // Only parse failures are logged here. Element errors inside a parsed array are
                // logged by toStringArrayList, and the elements read before the failure are kept
                // rather than the fallback.
                Logger2.error("DeepLinkCcms", "parseStringList-->" + e.getMessage());
            }
        }
        return toStringArrayList(jsonArray, defaultList);
    }

    /**
     * Builds a map of string lists from a JSON object. A string value becomes a one-item list, an
     * array keeps just its string items in order, and any other value is skipped. Example:
     * {"a":"x","b":["y",1],"c":[2],"d":{}} gives {a=[x], b=[y]}. A null object throws inside the
     * try and yields an empty map; any other exception returns the entries gathered so far.
     */
    public static HashMap<String, ArrayList<String>> toStringListMap(JsonObject jsonObject) {
        HashMap hashMap = new HashMap<>();
        try {
            for (Map.Entry<String, JsonElement> next : jsonObject.entrySet()) {
                String key = next.getKey();
                JsonElement value = next.getValue();
                if (value.isJsonPrimitive() && value.getAsJsonPrimitive().isString()) {
                    ArrayList arrayList = new ArrayList();
                    arrayList.add(value.getAsString());
                    hashMap.put(key, arrayList);
                } else if (value instanceof JsonArray) {
                    ArrayList arrayList2 = new ArrayList();
                    Iterator<JsonElement> iterator = value.getAsJsonArray().iterator();
                    while (iterator.hasNext()) {
                        JsonElement next2 = iterator.next();
                        if (next2.isJsonPrimitive() && next2.getAsJsonPrimitive().isString()) {
                            arrayList2.add(next2.getAsString());
                        }
                    }
                    // An array with no string items, including [], adds no key. Every present key
                    // therefore maps to at least one string.
                    if (!arrayList2.isEmpty()) {
                        hashMap.put(key, arrayList2);
                    }
                }
            }
        } catch (Exception e) {
            Logger2.error("DeepLinkCcms", "toStringListMap-->" + e.getMessage());
        }
        return hashMap;
    }
}
