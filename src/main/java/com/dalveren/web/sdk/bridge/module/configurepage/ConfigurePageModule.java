package com.dalveren.web.sdk.bridge.module.configurepage;

import android.content.Context;

import androidx.annotation.NonNull;

import com.dalveren.web.sdk.bridge.internal.BridgeModule;
import com.dalveren.web.sdk.bridge.protocol.configurepage.ConfigurePageRequest;

/**
 * The page's configurePage call; the app supplies the handling. It answers nothing.
 */
public abstract class ConfigurePageModule extends BridgeModule<ConfigurePageRequest, Void> {

    public ConfigurePageModule(Context context) {
        super(context, ConfigurePageRequest.class, Void.class);
    }

    @NonNull
    @Override
    public String getModuleName() {
        return "configurePage";
    }
}
