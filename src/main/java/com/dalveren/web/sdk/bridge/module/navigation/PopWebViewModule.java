package com.dalveren.web.sdk.bridge.module.navigation;

import android.content.Context;

import androidx.annotation.NonNull;

import com.dalveren.web.sdk.bridge.internal.BridgeModule;
import com.dalveren.web.sdk.bridge.protocol.navigation.PopWebViewRequest;

/**
 * The page's popWebView call; the app supplies the handling. It answers nothing.
 */
public abstract class PopWebViewModule extends BridgeModule<PopWebViewRequest, Void> {

    public PopWebViewModule(Context context) {
        super(context, PopWebViewRequest.class, Void.class);
    }

    @NonNull
    @Override
    public String getModuleName() {
        return "popWebView";
    }
}
