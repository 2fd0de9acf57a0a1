package com.dalveren.app.safemode.data.api;

import com.dalveren.app.appuser.AppUserComponent;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.util.CcmsConfigManager;

public final class SafeModeApi {
    /**
     * The issue rules of the CCMS config (the module the safe-mode switch is read from), as JSON
     * text; null while no user component or config is up, or when the key is missing.
     */
    public String getIssuesJsonString() {
        AppUserComponent userComponent = ShopeeApplication.getInstance().userComponent;
        CcmsConfigManager ccmsConfig = userComponent != null ? userComponent.getCcmsConfig() : null;
        if (ccmsConfig == null) {
            return null;
        }
        return ccmsConfig.getStringConfig("spp_performance-android", "safemode_issues", null);
    }
}
