/*
 * Sets up HTTP DNS from remote config flags in the spp_network-android module and resolves domains
 * through it. initHttpDns hands the library the application, an app key and the OkHttp builder.
 * initHttpDnsOnLoad applies the toggle, session and server settings and then starts the library.
 * onHomePageRendered gives it the default client. isFeatureEnabled reads the user component
 * without a null check, so the flag methods need that component set.
 */
package com.dalveren.app.network.util;

import text.ReportingHelper;

import com.ixtefen.android.appkit.logging.AppLogger;
import com.dalveren.app.application.ApplicationComponent;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.data.store.SettingConfigStore;
import com.dalveren.app.network.internalconnection.InternalConnectionHolder;
import com.dalveren.app.ui.auth2.spp.SppAuthManager2;
import com.dalveren.httpdns.HttpDNS;
import com.dalveren.httpdns.dns.DnsConfig;
import com.dalveren.react.sdkv2.SdkHelper;
import com.dalveren.sz.picuploadsdk.Logger2;

import java.util.ArrayList;

import okhttp3.OkHttpClient;

public final class HttpDnsHelper {
    private static final String TAG = "DNSHelper";

    public static void initHttpDnsOnLoad() {
        // Returns early only when config can be read and the toggle is off. With no user component
        // the toggle cannot be read, so HTTP DNS still starts, without any config applied.
        if (ShopeeApplication.getInstance().userComponent != null && !isHttpDnsEnabled()) {
            return;
        }
        Logger2.log(TAG, "httpdnsOnLoad start httpdns");
        if (ShopeeApplication.getInstance().userComponent == null) {
            AppLogger.log("HttpDNS component null");
        } else {
            boolean isEnabled = isHttpDnsEnabled();
            AppLogger.log("HttpDNS read  featureToggleManager " + isEnabled);
            if (isEnabled) {
                DnsConfig c = HttpDNS.getInstance().getConfiguration();
                HttpDNS.getInstance().updateToggle(isEnabled);
                c.lastUpdate = SettingConfigStore.getInstance().getHttpTotalTimeThreshold();
                configureHttpDns();
                HttpDNS.getInstance().setAPMListener(new SdkHelper());
                if (isFeatureEnabled("slow_http_aptlog_android")) {
                    DnsConfig dnsConfig = HttpDNS.getInstance().getConfiguration();
                    ReportingHelper s = new ReportingHelper();
                    if (dnsConfig.enabled) {
                        dnsConfig.serverConfig = s;
                    }
                }
                // Registers the listener so that later updates to this module reapply the toggle.
                ShopeeApplication.getInstance().userComponent.getCcmsConfig().addModuleListener("spp_network-android", new HttpDnsCcmsListener());
            }
        }
        // Reached both when the toggle is on and when there is no user component.
        HttpDNS.getInstance().start();
    }

    /**
     * Once the home page has rendered, HttpDNS gets its default client for its config requests;
     * it does nothing while HttpDNS is off.
     */
    public static void onHomePageRendered() {
        if (!isHttpDnsEnabled()) {
            return;
        }
        HttpDNS.getInstance().initWithDefaultOkHttpClient();
    }

    public static void initHttpDns(OkHttpClient.Builder builder) {
        // Reads the holder field before setup
        final int BUILDER = InternalConnectionHolder.DEFAULT_CODE;
        Logger2.log(TAG, "initWithBuilder");
        if (ShopeeApplication.getInstance().userComponent == null) {
            AppLogger.log("HttpDNS apiv2 component null");
        } else {
            boolean isApiv2Enabled = isFeatureEnabled("httpdns_new_conf_api_android");
            DnsConfig c = HttpDNS.getInstance().getConfiguration();
            c.debug = isApiv2Enabled;
        }
        // init runs even when the user component is missing; only the debug setting is skipped in
        // that case.
        HttpDNS.getInstance().init(ShopeeApplication.getInstance(), "YOUR_HTTPDNS_APP_KEY", "payapp");
        HttpDNS.getInstance().setBuilder(builder);
    }

    /**
     * The addresses HttpDNS holds for the domain (fetching them when it has none yet); null when
     * HttpDNS does not serve the domain.
     */
    public static ArrayList<String> resolve(String domainName) {
        return HttpDNS.getInstance().getIPByDomain(domainName);
    }

    public static boolean isHttpDnsEnabled() {
        boolean isOn = isFeatureEnabled("httpdns_android");
        Logger2.log(TAG, "HTTPDNS isToggleOn: " + isOn);
        return isOn;
    }

    public static boolean isFeatureEnabled(String key) {
        // A missing key reads as false, so every flag defaults to off; a null user component
        // throws here.
        return ShopeeApplication.getInstance().userComponent.getCcmsConfig().getBooleanConfig("spp_network-android", key, false);
    }

    public static void configureHttpDns() {
        ApplicationComponent appComponent = ShopeeApplication.getInstance().userComponent;
        if (appComponent == null) {
            return;
        }
        SppAuthManager2.Companion.getInstance();
        // Only a positive user id sets the session key; 0 or less leaves any earlier value in
        // place.
        long userId = SppAuthManager2.getUserId();
        DnsConfig httpDnsConfig = HttpDNS.getInstance().getConfiguration();
        if (userId > 0) {
            httpDnsConfig.sessionKey = String.valueOf(userId);
        }
        if(appComponent.getStoreN() != null) {
            // The server URL is taken from the store only when a store exists; otherwise the
            // earlier value stays.
            httpDnsConfig.serverUrl = appComponent.getStoreN().getServerUrl();
        }
    }
}
