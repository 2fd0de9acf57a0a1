/*
 * Exposes toasts to the web bridge: each getModules call returns a new single-element list with a
 * ShowToastBridge built from the stored context and the bridge's current provider.
 */
package com.dalveren.addon.toast;

import android.content.Context;

import com.dalveren.addon.toast.bridge.web.ShowToastBridge;
import com.dalveren.web.sdk.bridge.internal.BridgeModule;
import com.dalveren.web.sdk.bridge.internal.ModuleRegistry;

import java.util.Collections;
import java.util.List;

public final class ToastWebPackage extends ModuleRegistry {

    public final Context context;
    public final ToastBridgeBase bridge;

    public ToastWebPackage(ToastBridgeBase bridge, Context context) {

        super();
        this.bridge = bridge;
        this.context = context;
    }

    @Override
    public List<BridgeModule> getModules() {

        return Collections.singletonList(new ShowToastBridge(context, bridge.provider));
    }
}
