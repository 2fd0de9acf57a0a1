/*
 * Loads the hosts that must use HTTPS from a remote config entry and adds them to the OkHttp
 * config. It also reports plain-HTTP requests as non-fatal errors. Loading the class registers a
 * listener, so each later config update reruns the load. The entry is JSON with exact, prefix and
 * suffix host lists under rules, and a built-in default is used when the entry is missing. Hosts
 * already present are skipped, so a rerun only adds new hosts and never removes any.
 */
package com.dalveren.app.network.util;

import android.text.TextUtils;

import com.ixtefen.android.appkit.logging.AppLogger;
import com.dalveren.addon.common.JsonConfig;
import com.dalveren.app.apm.LuBanMgr;
import com.dalveren.app.apm.nonfatal.NonFatalRecorder;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.network.entity.ForceHttpsConfig;
import com.dalveren.app.util.featuretoggle.FeatureToggle2;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.utils.ShpOKHttpConfig;
import okhttp3.utils.ShpOKHttpContext;

import org.jetbrains.annotations.NotNull;

public final class ForceHttpsHostsLoader {
    /**
     * Declared as 0, the same value that is passed for exact rules.
     */
    public static final int defaultRuleType = 0;

    public static void updateForceHttpsHosts() {
        // Any exception while reading, parsing or adding ends the load silently; lists already
        // handled before it stay added.
        try {
            String ccmsKey = "okhttp_force_https_hosts";

            String json = ShopeeApplication.getInstance().userComponent.getCcmsConfig().getStringConfig("", ccmsKey, "{\n" +
                "    \"default\":{\n" +
                "        \"rules\":{\n" +
                "            \"prefix\":[\n" +
                "                \"img.alpha.media.\",\n" +
                "                \"img.beta.media.\"\n" +
                "            ],\n" +
                "            \"exact\":[\n" +
                "                \"vod-cdn-1.cloud.example\",\n" +
                "                \"play-tx.vod.example\",\n" +
                "                \"play-ws.vod.example\",\n" +
                "                \"play-aws.vod.example\",\n" +
                "                \"play-lum.vod.example\",\n" +
                "                \"play-aka.vod.example\",\n" +
                "                \"vod.media-cdn.example\",\n" +
                "                \"play-own.vod.example\",\n" +
                "                \"vod-ix.media-cdn.example\",\n" +
                "                \"play-aws.s3.example\"\n" +
                "            ],\n" +
                "            \"suffix\":[\n" +
                "                \".img.content.example\"\n" +
                "            ]\n" +
                "        }\n" +
                "    }\n" +
                "}");

            ForceHttpsConfig config = JsonConfig.GSON.fromJson(json, ForceHttpsConfig.class);
            // Gson returns null for empty input, so an empty entry adds nothing.
            if (config == null) {
                return;
            }

            config.toString();
            ConcurrentHashMap<String, List<String>> rules = config.getRules();
            ShpOKHttpConfig okHttpConfig = ShpOKHttpContext.get().getConfig();
            // The exact, prefix and suffix lists map to rule types 0, 1 and 2, and a list that is
            // absent is skipped.
            addForceHttpsHosts(rules.get("exact"), 0, okHttpConfig);
            addForceHttpsHosts(rules.get("prefix"), 1, okHttpConfig);
            addForceHttpsHosts(rules.get("suffix"), 2, okHttpConfig);
        } catch (Exception ignore) {}
    }

    /**
     * Adds each host not yet in the config, comparing only the host text. A host already present
     * under another rule type therefore keeps its old type. Null or empty lists do nothing.
     */
    public static void addForceHttpsHosts(List<String> hosts, int ruleType, ShpOKHttpConfig config) {
        if (hosts == null || hosts.isEmpty()) {
            return;
        }

        for (String host : hosts) {
            boolean exist = false;
            for (ShpOKHttpConfig.ShpForceHttpsHost forceHost : config.getForceHttpsHosts()) {
                if (TextUtils.equals(forceHost.host, host)) {
                    exist = true;
                    break;
                }
            }
            if (!exist) {
                config.addForceHttpsHost(new ShpOKHttpConfig.ShpForceHttpsHost(ruleType, host));
            }
        }
    }

    public static void reportUnexpectedHttp(@NotNull String scene, @NotNull String url) {
        try {
            // The toggle defaults to on, so reports go out unless it is turned off.
            if (!FeatureToggle2.getToggleValue("android_enable_nonfatal_report_http", true)) {
                return;
            }

            NonFatalRecorder recorder = LuBanMgr.getNonFatalTracker();
            Exception e = new Exception("UNEXPECTED_HTTP_REQUEST");
            HashMap<String, String> customInfo = new HashMap<>();
            customInfo.put("Source", scene);
            customInfo.put("Url", url);
            // Errors from the toggle or the recorder are logged and never thrown to the caller.
            recorder.reportCritical(e, "00000030", customInfo);
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    static {
        // Runs once when the class loads. The registrar's listener calls the static reload on each
        // update; this block only registers it and does not itself run a first load.
        ForceHttpsHostsLoader loader = new ForceHttpsHostsLoader();
        CcmsUpdateRegistrar registrar = new CcmsUpdateRegistrar(loader);
        registrar.register();
    }
}
