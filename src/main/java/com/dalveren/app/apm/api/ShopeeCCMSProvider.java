/*
 * Implements luban's CCMSProvider contract for the app. The two module-name getters,
 * getCCMSModuleName and getToggleModuleName, return whatever the interface's DefaultImpls helpers
 * yield for this instance.
 */
package com.dalveren.app.apm.api;

import androidx.annotation.Keep;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.dalveren.luban.provider.CCMSProvider;

import java.lang.reflect.Type;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public final class ShopeeCCMSProvider implements CCMSProvider {
    @Override
    @NotNull
    public final Map<String, String> getModuleConfigs(@NotNull String module) {throw null;}
    @Override
    public final Object getTypeConfig(String module, @NotNull String key, @NotNull Type type, Object defaultValue) {throw null;}
    @Override
    public final String getStringConfig(String module, @NotNull String key, String defaultValue) {throw null;}
    @Override
    public final boolean getBooleanConfig(String module, @NotNull String key, boolean defaultValue) {throw null;}
    @Override
    public final int getIntConfig(String module, @NotNull String key, int defaultValue) {throw null;}
    @Override
    public final JsonObject getJsonConfig(String module, @NotNull String key, JsonObject defaultValue) {throw null;}
    @Override
    public final JsonObject getJsonConfig(String module, @NotNull String key, String defaultValue) {throw null;}
    @Override
    public final JsonArray getJsonArrayConfig(String module, @NotNull String key, String defaultValue) {throw null;}
    @Override
    public final void addUpdateListener(@NotNull String key, @NotNull ICcmsUpdateListener listener) {throw null;}
    @Override
    public final void removeUpdateListener(@NotNull String key, @NotNull ICcmsUpdateListener listener) {throw null;}
    @Override
    public final <T> T getCustomizeConfig(String module, @NotNull String key, T defaultValue){throw null;}

    @Override
    @Keep
    public String getCCMSModuleName() {
        return CCMSProvider.DefaultImpls.getCCMSModuleName(this);
    }

    /**
     * Follows the same pattern as getCCMSModuleName, this time for the toggle module name.
     */
    @Override
    @Keep
    public String getToggleModuleName() {
        return CCMSProvider.DefaultImpls.getToggleModuleName(this);
    }
}
