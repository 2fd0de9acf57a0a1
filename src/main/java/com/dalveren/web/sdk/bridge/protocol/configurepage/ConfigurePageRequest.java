package com.dalveren.web.sdk.bridge.protocol.configurepage;

import com.dalveren.web.sdk.bridge.internal.BridgeJson;
import com.google.gson.JsonElement;

/**
 * The page's configurePage call: the page config and the navbar to apply.
 */
public final class ConfigurePageRequest {
    private ConfigMessage config;
    private JsonElement navbar;

    public ConfigMessage getConfig() {
        return config;
    }

    public JsonElement getNavbar() {
        return navbar;
    }

    /**
     * The page config; webviewType 0 is the legacy web view. toString gives the config as JSON.
     */
    public static final class ConfigMessage {
        private int webviewType;
        private boolean disableReload;
        private boolean disableBounceBack;

        public int getWebviewType() {
            return webviewType;
        }

        public boolean getDisableReload() {
            return disableReload;
        }

        public boolean getDisableBounceBack() {
            return disableBounceBack;
        }

        @Override
        public String toString() {
            return BridgeJson.toJson(this);
        }
    }
}
