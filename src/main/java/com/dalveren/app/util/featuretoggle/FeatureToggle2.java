/*
 * Reads boolean feature toggles from the "spp_toggle-android" namespace of the current user
 * component's CCMS config.
 */
package com.dalveren.app.util.featuretoggle;

import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.appuser.AppUserComponent;
import com.dalveren.app.util.CcmsConfigManager;

import org.jetbrains.annotations.NotNull;

public final class FeatureToggle2 {
    public static final boolean isToggleOn(@NotNull String str) {
        return getToggleValue(str, false);
    }

    /**
     * Returns z unchanged while there is no user component or it has no CCMS config; isToggleOn
     * passes false as that default.
     */
    public static final boolean getToggleValue(@NotNull String str, boolean z) {
        CcmsConfigManager ccmsConfig;
        AppUserComponent appUserComponent = ShopeeApplication.getInstance().userComponent;
        return (appUserComponent == null || (ccmsConfig = appUserComponent.getCcmsConfig()) == null) ? z : ccmsConfig.getBooleanConfig("spp_toggle-android", str, z);
    }
}
