package com.dalveren.web.sdk.bridge.module.navigation;

import android.content.Context;

import androidx.annotation.NonNull;

import com.dalveren.web.sdk.bridge.internal.BridgeModule;
import com.dalveren.web.sdk.bridge.protocol.navigation.JumpRequest;

/**
 * The page's jump call; the app supplies the handling. It answers nothing.
 */
public abstract class JumpModule extends BridgeModule<JumpRequest, Void> {

    public JumpModule(Context context) {
        super(context, JumpRequest.class, Void.class);
    }

    @NonNull
    @Override
    public String getModuleName() {
        return "jump";
    }
}
