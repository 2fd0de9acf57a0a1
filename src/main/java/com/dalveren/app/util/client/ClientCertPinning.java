/*
 * Exposes DEFAULT_VALUE as 0. Loading the class reads certPinningEnabled from the user component's
 * setting store, so the application instance must already exist.
 */
package com.dalveren.app.util.client;

import com.dalveren.app.application.ShopeeApplication;

public final class ClientCertPinning {
    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
        ShopeeApplication.getInstance().userComponent.settingConfigStore().certPinningEnabled();
        ShopeeApplication.getInstance().userComponent.settingConfigStore().certPinningEnabled();
    }
}
