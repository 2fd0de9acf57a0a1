package com.dalveren.app.startup;

import android.content.Context;
import android.content.SharedPreferences;

import org.jetbrains.annotations.NotNull;

public final class ProviderToggleBootstrap {
    @NotNull
    public static final ProviderToggleBootstrap instance = new ProviderToggleBootstrap();
    public static SharedPreferences providerConfigPrefs;

    static {
        // Loading this class registers one CCMS listener, and nothing here ever unregisters it.
        new CcmsToggleListener(instance).register();
    }

    /**
     * A provider toggle as CcmsToggleListener last stored it in "provider_config"; defaultValue
     * before the first store or without a context.
     */
    public boolean readBoolean(Context context, String key, boolean defaultValue) {
        if (providerConfigPrefs == null) {
            if (context == null) {
                return defaultValue;
            }
            providerConfigPrefs = context.getSharedPreferences("provider_config", Context.MODE_PRIVATE);
        }
        return providerConfigPrefs.getBoolean(key, defaultValue);
    }
}
