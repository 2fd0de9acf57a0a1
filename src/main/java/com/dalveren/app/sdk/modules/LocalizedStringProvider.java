/*
 * Looks up experiment values through the user component's ExperimentManager, captured at
 * construction; with a null manager every lookup returns an empty string.
 */
package com.dalveren.app.sdk.modules;

import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.util.ExperimentManager;

public final class LocalizedStringProvider {

    public final ExperimentManager experimentManager;

    public LocalizedStringProvider() {
        experimentManager = ShopeeApplication.getInstance().userComponent.getExperimentManager();
    }

    public final String getExperimentValue(String key) {
        return experimentManager != null ? experimentManager.getExperimentValue(key) : "";
    }
}
