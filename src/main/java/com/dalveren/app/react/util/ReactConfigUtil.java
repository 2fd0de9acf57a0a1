/*
 * Reads React-side configuration. String values come from the current user's experiment settings.
 * Boolean values come from the config manager under a fixed namespace, falling back to the
 * caller's default.
 */
package com.dalveren.app.react.util;

import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.appuser.AppUserComponent;
import com.dalveren.app.util.CcmsConfigManager;
import com.dalveren.app.util.ExperimentManager;

import org.jetbrains.annotations.NotNull;

public final class ReactConfigUtil {
    @NotNull
    public static String getStringConfig(@NotNull String key) {
        String experimentValue = null;
        boolean isCurrentSession = false;
        if (ExperimentManager.sessionHolder != null) {
            AppUserComponent appUserComponent = ExperimentManager.sessionHolder;
            ShopeeApplication instance = ShopeeApplication.getInstance();
            // This is a reference comparison. A missing application instance makes it compare
            // against null, which fails because the holder is non-null here.
            isCurrentSession = appUserComponent == (instance != null ? instance.userComponent : null);
        }
        if (isCurrentSession) {
            ShopeeApplication instance2 = ShopeeApplication.getInstance();
            if (instance2 != null) {
                AppUserComponent userComponent = instance2.userComponent;
                if (userComponent != null) {
                    ExperimentManager appUtils = userComponent.getAppUtils();
                    if (appUtils != null) {
                        experimentValue = appUtils.getExperimentValue(key);
                    }
                }
            }
            // An empty experiment value is treated like a missing one, so both return "".
            if (experimentValue != null && experimentValue.length() != 0) {
                return experimentValue;
            }
        }
        return "";
    }

    public static boolean getBooleanConfig(@NotNull String key, boolean defaultValue) {
        // The caller's default is returned whenever the user component or config manager is null.
        AppUserComponent userComponent = ShopeeApplication.getInstance().userComponent;
        if (userComponent != null) {
            CcmsConfigManager ccmsConfig = userComponent.getCcmsConfig();
            if (ccmsConfig != null) {
                defaultValue = ccmsConfig.getBooleanConfig("spp_performance-android", key, defaultValue);
            }
        }
        return defaultValue;
    }
}
