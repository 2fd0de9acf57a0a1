package com.dalveren.app.sdk.modules;

import com.dalveren.app.application.ShopeeApplication;

import org.jetbrains.annotations.NotNull;

/**
 * Determining whether a feature is on or off
 */
public final class FeatureFlagHelper {

    /**
     * 如果有部分新逻辑很难封装到 sdk-react 中，可以用此函数给 sdk-react 暴露一个 feature 开关
     * If some new logic is difficult to encapsulate into sdk-react, this function can be used to expose a feature switch to sdk-react
     */
    public static boolean isFeatureEnabled(@NotNull String featureName) {
        // An unknown or unset toggle reads as false, so the feature stays off until the toggle is
        // defined.
        return ShopeeApplication.getInstance().userComponent.getFeatureToggle().getToggleValue(featureName, Boolean.FALSE);
    }
}
