/*
 * Builds and sends the asynchronous request for the monitor configuration JSON. The app's country
 * is mapped to a lowercase region segment and its environment picks the file suffix. The call is
 * enqueued through the Firebase performance wrapper, and a ConfigCallback bound to the given store
 * and listener handles the answer. ConfigResultCallback receives either a frequency model or a
 * negative failure code.
 */
package com.dalveren.sz.networkmonitor.api;

import com.ixtefen.oktcp.internal.CompositeLoader;
import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.dalveren.sdk.SdkRegistry;
import com.dalveren.sz.networkmonitor.data.NetworkFrequecyModel;
import com.dalveren.sz.networkmonitor.task.NetInitialTask;
import com.dalveren.sz.networkmonitor.util.CountryApiConfig;
import com.dalveren.sz.networkmonitor.util.NetworkLogger;

import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public final class ConfigGetter {


    public static void fetchConfig(FileConfigStore store, ConfigResultCallback callback) {
        NetworkLogger.logDebug("DataGetter", "getConfigData start");
        OkHttpClient client = CompositeLoader.getHttpClient();
        // An empty builder sets no directives, so the request carries no Cache-Control header of
        // its own.
        CacheControl cacheControl = new CacheControl.Builder()
                .build();
        String url;
        Request.Builder builder = new Request.Builder();
        String mmsEndpoint = CountryApiConfig.mmsEndpoint;
        // createAppInfo() is called once per field. A null env or country is tolerated because
        // equals is called on the literal.
        String env = SdkRegistry.modules.application.createAppInfo().env;
        String country = SdkRegistry.modules.application.createAppInfo().country;
        String region;
        if ("SG".equals(country)) {
            region = "sg";
        } else if ("ID".equals(country)) {
            region = "id";
        } else if ("MY".equals(country)) {
            region = "my";
        } else if ("TW".equals(country)) {
            region = "tw";
        } else if ("TH".equals(country)) {
            region = "th";
        } else if ("VN".equals(country)) {
            region = "vn";
        } else if ("PH".equals(country)) {
            region = "ph";
        } else if ("BR".equals(country)) {
            region = "br";
        } else if ("IR".equals(country)) {
            region = "ir";
        } else if ("MM".equals(country)) {
            region = "mm";
        } else {
            // Any other or null country falls back to the id region, the same as ID.
            region = "id";
        }
        // Example: country TH with env live gives app-feed-live-th and
        // network_monitor_config.json, while env uat selects the _uat file.
        if ("test".equals(env)) {
            url = "https://cdn.example/app/app-feed-live-" + region + "/biz/config/network_monitor_config_test.json";
        } else if ("uat".equals(env)) {
            url = "https://cdn.example/app/app-feed-live-" + region + "/biz/config/network_monitor_config_uat.json";
        } else if ("live".equals(env)) {
            url = "https://cdn.example/app/app-feed-live-" + region + "/biz/config/network_monitor_config.json";
        } else {
            // An unknown or null environment gets the test config.
            url = "https://cdn.example/app/app-feed-live-" + region + "/biz/config/network_monitor_config_test.json";
        }
        NetworkLogger.logDebug("DataGetter", "getConfigApi " + url);
        builder.url(url);
        builder.cacheControl(cacheControl);
        Request request = builder.build();
        Call call = client.newCall(request);
        // enqueue returns at once; OkHttp delivers the response on its dispatcher thread, not the
        // caller's.
        FirebasePerfOkHttpClient.enqueue(call, new ConfigCallback(callback, store));
    }

    /**
     * onFailure receives the codes ConfigCallback reports: -1, -2 or -3.
     */
    public interface ConfigResultCallback {
        void onSuccess(NetworkFrequecyModel model);

        void onFailure(int code);
    }
}
