/*
 * Builds both the React Native package and the web bridge registry for toasts, passing itself to
 * each. Both therefore read the same provider, which starts as the display implementation given to
 * the constructor.
 */
package com.dalveren.addon.toast;

import android.content.Context;

import com.facebook.react.ReactPackage;
import com.dalveren.addon.common.BridgeProvider;
import com.dalveren.addon.toast.impl.ToastDisplayImpl;
import com.dalveren.web.sdk.bridge.internal.ModuleRegistry;

public abstract class ToastBridgeBase implements BridgeProvider {

    /**
     * Public and mutable; packages read it when they create modules, not when they are
     * constructed.
     */
    public ToastProvider provider;

    public ToastBridgeBase(ToastDisplayImpl displayImpl) {

        this.provider = displayImpl;
    }

    @Override
    public final ReactPackage createReactPackage() {

        return new ToastReactPackage(this);
    }

    @Override
    public final ModuleRegistry createBridge(Context context) {

        return new ToastWebPackage(this, context);
    }
}
