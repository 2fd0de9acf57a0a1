/*
 * Serves the SDK's CcmsConfig reads by passing each typed lookup, keyed by module and key,
 * straight to the user component's CcmsConfigManager.
 */
package com.dalveren.app.sdk.modules;

import com.google.gson.JsonObject;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.util.CcmsConfigManager;
import com.dalveren.sdk.modules.app.ccms.CcmsConfig;

import org.jetbrains.annotations.NotNull;

public final class CcmsConfigProvider implements CcmsConfig {

    public final CcmsConfigManager configManager;

    public CcmsConfigProvider() {
        // Needs ShopeeApplication and its userComponent to exist at construction; the manager
        // captured here is used for every later lookup.
        configManager = ShopeeApplication.getInstance().userComponent.getCcmsConfigManager();
    }

    @Override
    public final String getStringConfig(String module, @NotNull String key, String defaultValue) {
        return configManager.getStringConfig(module, key, defaultValue);
    }

    @Override
    public final JsonObject getJsonConfig(String module, @NotNull String key) {
        // The manager is given null as its fallback, so a missing key returns whatever it yields
        // for a null default.
        return configManager.getJsonElementConfig(module, key, null);
    }

    @Override
    public final boolean getBooleanConfig(String module, @NotNull String key, boolean defaultValue) {
        return configManager.getBooleanConfig(module, key, defaultValue);
    }

    @Override
    public final int getIntConfig(String module, @NotNull String key, int defaultValue) {
        return configManager.getIntConfig(module, key, defaultValue);
    }
}
