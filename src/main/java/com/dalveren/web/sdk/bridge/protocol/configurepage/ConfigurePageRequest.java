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
        private int disableReload;
        private boolean disableBounceBack;
        private int enableRotation;

        public int getWebviewType() {
            return webviewType;
        }

        public int getDisableReload() {
            return disableReload;
        }

        public boolean getDisableBounceBack() {
            return disableBounceBack;
        }

        /**
         * 1 lets the page follow the user's rotation; any other value keeps it in portrait.
         */
        public int getEnableRotation() {
            return enableRotation;
        }

        @Override
        public String toString() {
            return BridgeJson.toJson(this);
        }
    }
}
