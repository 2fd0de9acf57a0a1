package com.dalveren.web.sdk.bridge.module.navigation;

import android.content.Context;

import androidx.annotation.NonNull;

import com.dalveren.web.sdk.bridge.internal.BridgeModule;
import com.dalveren.web.sdk.bridge.protocol.navigation.NavigateRequest;

/**
 * The page's navigate call; the app supplies the handling. It answers nothing.
 */
public abstract class NavigateModule extends BridgeModule<NavigateRequest, Void> {

    public NavigateModule(Context context) {
        super(context, NavigateRequest.class, Void.class);
    }

    @NonNull
    @Override
    public String getModuleName() {
        return "navigate";
    }
}
