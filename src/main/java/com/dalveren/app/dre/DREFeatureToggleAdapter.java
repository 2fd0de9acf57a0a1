/*
 * Singleton that answers DRE toggle and config lookups. For a toggle, DREConfigManager decides
 * when it holds that toggle. Otherwise the CCMS config store from the user component is read, with
 * false as the default. Config strings come only from DREConfigManager.
 */
package com.dalveren.app.dre;

import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.leego.adapter.IDREFeatureToggleAdapter;

import org.jetbrains.annotations.NotNull;

/**
 * Title: DREFeatureToggleAdapter
 */
public final class DREFeatureToggleAdapter implements IDREFeatureToggleAdapter {

    @NotNull
    public static final DREFeatureToggleAdapter INSTANCE = new DREFeatureToggleAdapter();
    @NotNull
    public static final String CODE_PUSH_DRE_FEATURE_TOGGLE_FILE_NAME_MMKV = "codePush_dre_feature_toggle";

    private DREFeatureToggleAdapter() {
    }

    @Override
    public boolean isFeatureOn(@org.jetbrains.annotations.Nullable String toggleName) {
        // A null toggle name is treated as off without consulting any store.
        if (toggleName == null) {
            return false;
        } else {
            DREConfigManager configManager = DREConfigManager.INSTANCE;
            // hasToggle decides ownership, so a toggle that DREConfigManager holds but reports as
            // off never falls through to the CCMS store.
            if (configManager.hasToggle(toggleName)) {
                return configManager.isToggleOn(toggleName);
            } else {
                try {
                    // Any exception while reaching the user component or reading the store counts
                    // as off, so a lookup never throws to the caller.
                    return ShopeeApplication.get().userComponent.getCcmsConfigStore().getBoolean(toggleName, Boolean.FALSE);
                } catch (Exception e) {
                    return false;
                }
            }
        }
    }

    @Override
    @NotNull
    public String ccmsConfig(@org.jetbrains.annotations.Nullable String key) {
        // A null key and a key with no config both give an empty string, so callers never receive
        // null.
        if (key == null) {
            return "";
        } else {
            String ccmsConfigStr = DREConfigManager.INSTANCE.getCcmsConfigStr(key);
            return ccmsConfigStr != null ? ccmsConfigStr : "";
        }
    }
}
