package com.dalveren.app.startup;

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
}
