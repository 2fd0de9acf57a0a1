/*
 * Fetches QUIC routing rules for Cronet and keeps them in quicAlbRules. The constructor does all
 * the work: it builds a signed request with user, device and app headers and enqueues it on the
 * user component's OkHttp client. It then at once parses any rules cached from an earlier run.
 * Both that cached parse and the later network reply in QuicRulesCallback go through parseRules.
 */
package com.dalveren.app.network.cronet.quic.rules;

import app.text.MessageFormatter;

import android.content.SharedPreferences;
import android.os.Build;

import com.ixtefen.android.appkit.logging.AppLogger;
import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.dalveren.app.react.modules.app.appmanager.AppManagerHelper;
import com.dalveren.app.application.ApplicationComponent;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.data.store.DeviceStore;
import com.dalveren.app.ui.auth2.spp.SppAuthManager2;
import com.dalveren.app.util.AppConstants;
import com.dalveren.core.servicerouter.ServiceRouter;
import com.dalveren.cronet.service.CronetService;
import com.dalveren.sz.picuploadsdk.Logger2;

import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.Lazy;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class QuicRulesLoader {
    /**
     * Preferences file cronet_quic_whitelist, read here for cached rules and written by
     * QuicRulesCallback under quic_rule_json.
     */
    public SharedPreferences prefs;

    // domain -> url paths from the alb_http3 rules
    @NotNull
    public volatile ConcurrentHashMap<String, String[]> quicAlbRules = new ConcurrentHashMap<>();

    public QuicRulesLoader() throws JSONException {
        prefs = ShopeeApplication.getDefaultPreferences("cronet_quic_whitelist");
        // Without a user component there is no client, so no request is sent and only cached rules
        // are applied.
        OkHttpClient okHttpClient = ShopeeApplication.getInstance().userComponent != null
                ? ShopeeApplication.getInstance().userComponent.getNetworkE().getClient() : null;
        // The timestamp is in whole seconds, so 5500 ms gives 5. The URL is extended with &, which
        // assumes QUIC_RULE_URL already carries a query string.
        String url = AppConstants.QUIC_RULE_URL + "&timestamp=" + System.currentTimeMillis() / 1000;
        AppLogger.debug(MessageFormatter.concat("loadQuicUrlRules url: ", url));
        Request.Builder requestBuilder = new Request.Builder().url(url);
        ApplicationComponent userComponent = ShopeeApplication.getInstance().userComponent;
        if (userComponent != null) {
            Lazy<SppAuthManager2> instanceLazy = SppAuthManager2.instanceLazy;
            SppAuthManager2.Companion.getInstance().getClass();
            // The user and device headers are added only when a user component exists. The device
            // header is skipped when the store or its app name is null.
            String uid = String.valueOf(SppAuthManager2.getUserId());
            Logger2.log("CronetNetwork", "load cronet remote config setHeader uid: " + uid);
            requestBuilder.addHeader("X-User-Token", uid);

            DeviceStore deviceStore = userComponent.getStoreN();
            if (deviceStore != null) {
                String appName = deviceStore.getAppName();
                if (appName != null) {
                    requestBuilder.addHeader("X-Device-Fingerprint", appName);
                }
            }
        }

        // set userAgent
        JSONObject userAgent = new JSONObject();
        userAgent.put("app_version", AppManagerHelper.getVersionName());
        userAgent.put("os_version", String.valueOf(Build.VERSION.SDK_INT));
        userAgent.put("device_type", "android");
        requestBuilder.addHeader("X-User-Agent", userAgent.toString());

        // set sign
        String sign = com.dalveren.sz.picuploadsdk.SignUtils.getCommonSign(url, AppConstants.QUIC_RULE_SIGN_KEY, null);
        // The sign covers the final URL including the timestamp, so it is taken after the URL is
        // built and changes from second to second.
        requestBuilder.addHeader("X-Sign", sign);

        // request quic alb rule
        Request request = requestBuilder.build();
        if (okHttpClient != null) {
            Call call = okHttpClient.newCall(request);
            FirebasePerfOkHttpClient.enqueue(call, new QuicRulesCallback(this));
        }

        // Immediately get/parse cached rules
        if (prefs != null ) {
            // The network reply arrives on another thread and may overlap this parse. Map entries
            // are replaced per domain by whichever put runs last.
            String jsonString = prefs.getString("quic_rule_json", null);
            if (jsonString != null && jsonString.length() > 0) {
                parseRules(jsonString);
            }
        }
    }


    /**
     * Applies a document shaped like
     * {"success":true,"result":{"alb_http3_global":{"enable":true},"alb_http3":{"a.example":["/p",""]}}}.
     * Here /p is sent to CronetService and a.example maps to the whole array ["/p",""]. Nothing is
     * ever removed from quicAlbRules, so a domain dropped from a newer document keeps its old
     * paths.
     */
    public final void parseRules(String jsonString) {
        // An exception anywhere ends parsing silently. Domains handled before it keep their
        // settings and map entries, and later ones are skipped.
        try {
            // Reconstruct alb http3 config
            JSONObject jsonObject = new JSONObject(jsonString);
            boolean result = jsonObject.optBoolean("success");
            if (result) {
                JSONObject data = jsonObject.optJSONObject("result");
                // Parse global enable switch
                boolean isGlobalConfigEnabled = false;
                if (data != null) {
                    JSONObject albHttp3Global = data.optJSONObject("alb_http3_global");
                    if (albHttp3Global != null) {
                        isGlobalConfigEnabled = albHttp3Global.optBoolean("enable");
                    }
                }
                // If success is false, or the global switch is missing or off, parsing stops
                // before any custom rule and earlier state stays as it was.
                if (!isGlobalConfigEnabled) return;

                // Parse custom rule
                if (data != null) {
                    JSONObject albHttp3 = data.optJSONObject("alb_http3");
                    if (albHttp3 != null) {
                        Iterator<String> keys = albHttp3.keys();
                        while (keys.hasNext()) {
                            String topLevelDomain = keys.next();
                            Object ruleObject = albHttp3.get(topLevelDomain);
                            // Values that are not arrays are skipped, and an empty array adds
                            // nothing to the map.
                            if (ruleObject instanceof JSONArray) {
                                JSONArray ruleArray = ((ruleObject instanceof JSONArray) ? (JSONArray)ruleObject : null);
                                String[] urlPaths = null;
                                if (ruleArray != null) {
                                    urlPaths = new String[(ruleArray.length())];
                                    for (int i = 0; i < urlPaths.length; i++){
                                        urlPaths[i] = ruleArray.optString(i);
                                    }
                                }
                                if (urlPaths != null && urlPaths.length != 0) {
                                    for (String urlPath : urlPaths) {
                                        // Empty paths are not pushed to CronetService but stay in
                                        // the stored array. If the service is not found, the
                                        // domain is still put in the map.
                                        if (urlPath != null && urlPath.length() != 0) {
                                            // API to add quic alb rule
                                            CronetService cronetService = ServiceRouter.INSTANCE.getService(CronetService.class);
                                            if (cronetService != null) {
                                                cronetService.putSetting(topLevelDomain, urlPath);
                                            }
                                        }
                                    }
                                    quicAlbRules.put(topLevelDomain, urlPaths);
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Do nothing
        }
    }
}
