/*
 * Holds TCP log settings that are read once when the class loads: an enable switch from a feature
 * toggle that defaults to off, and a LogTcpCallConfig parsed from the tcpAptLog JSON entry.
 */
package com.dalveren.app.network.util;

import com.google.gson.JsonObject;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.util.featuretoggle.FeatureToggle2;
import com.dalveren.sdk.util.GsonHolder;
import com.dalveren.shopeenetwork.common.LogTcpCallConfig;

public final class TcpAptLogConfig {

    public static boolean enabled =
            FeatureToggle2.getToggleValue("android_network_tcp_aptlog", false);

    public static LogTcpCallConfig config;

    static {
        // Any failure here, such as a missing user component, is swallowed and leaves config null,
        // so readers of config must handle null.
        try {
            String configKey = "tcpAptLog";
            String defaultConfig = "";
            JsonObject elementConfig = ShopeeApplication.getInstance().userComponent.getCcmsConfig()
                    .getJsonElementConfigOrEmpty("shopee_network-android", configKey,
                            defaultConfig);
            config = GsonHolder.gson.fromJson(elementConfig, LogTcpCallConfig.class);
        } catch (Throwable throwable) {
            // ignored
        }
    }
}
