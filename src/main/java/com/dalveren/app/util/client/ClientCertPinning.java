package com.dalveren.app.util.client;

import com.dalveren.app.application.MainApplication;

public final class ClientCertPinning {
    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
        MainApplication.getInstance().userComponent.settingConfigStore().certPinningEnabled();
        MainApplication.getInstance().userComponent.settingConfigStore().certPinningEnabled();
    }
}
