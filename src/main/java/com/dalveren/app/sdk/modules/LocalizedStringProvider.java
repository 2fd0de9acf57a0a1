package com.dalveren.app.sdk.modules;

import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.util.ExperimentManager;

public final class LocalizedStringProvider {

    public final ExperimentManager stringUtil;

    public LocalizedStringProvider() {
        stringUtil = ShopeeApplication.getInstance().userComponent.getExperimentManager();
    }

    /**
     * Returns an empty string when there is no experiment manager. Values come from experiments,
     * not resources.
     */
    public final String getLocalizedString(String key) {
        return stringUtil != null ? stringUtil.getExperimentValue(key) : "";
    }
}
