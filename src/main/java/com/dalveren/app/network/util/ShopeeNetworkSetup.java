/*
 * Applies network settings to the React Native network config: a session id and two flags read
 * from the spp_performance-android module. The temp request body flag defaults to on and the extra
 * response headers flag defaults to off. Each default holds when the user component or its config
 * manager is missing.
 */
package com.dalveren.app.network.util;

import com.facebook.react.modules.network.ShopeeNetworkProvider;
import com.dalveren.app.appuser.AppUserComponent;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.util.CcmsConfigManager;

import java.util.UUID;

public final class ShopeeNetworkSetup {
    /**
     * One random UUID per process, made when the class loads, so every call sets the same session
     * id.
     */
    public static final String sessionId = UUID.randomUUID().toString();

    public static void applyNetworkConfig() {
        // This provider is a different class from the fully qualified one used below, and the
        // session id is set on both.
        ShopeeNetworkProvider.getSHPNetworkConfig().enabledRequestTempBody = true;
        ShopeeNetworkProvider.getSHPNetworkConfig().sessionID = sessionId;
        com.facebook.shopee.react.util.SHPNetworkConfig config = com.facebook.shopee.react.modules.network.ShopeeNetworkProvider.getSHPNetworkConfig();
        boolean isEnabled = true;
        AppUserComponent userComponent = ShopeeApplication.getInstance().userComponent;
        if (userComponent != null) {
            CcmsConfigManager ccmsConfig = userComponent.getCcmsConfig();
            if (ccmsConfig != null) {
                isEnabled = ccmsConfig.getBooleanConfig("spp_performance-android", "android_enabled_okhttp_requestbody_tmp", true);
            }
        }

        config.enabledRequestTempBody = isEnabled;

        com.facebook.shopee.react.util.SHPNetworkConfig rnConfig = com.facebook.shopee.react.modules.network.ShopeeNetworkProvider.getSHPNetworkConfig();
        boolean rnEnabled = false;
        AppUserComponent component = ShopeeApplication.getInstance().userComponent;
        if (component != null) {
            CcmsConfigManager ccmsConfig = component.getCcmsConfig();
            if (ccmsConfig != null) {
                rnEnabled = ccmsConfig.getBooleanConfig("spp_performance-android", "android_enable_rn_extra_response_headers", false);
            }
        }
        rnConfig.enabledRNExtraHeaders = rnEnabled;
        com.facebook.shopee.react.modules.network.ShopeeNetworkProvider.getSHPNetworkConfig().sessionID = sessionId;
    }
}
