/*
 * Serves the second React package API in the same way the first toast base serves the first one.
 * It holds the display implementation as its provider and passes itself to each new V2 package.
 */
package com.dalveren.addon.toast;

import com.facebook.shopee.react.ReactPackage;
import com.dalveren.addon.common.ReactPackageProvider;
import com.dalveren.addon.toast.impl.ToastDisplayImpl;

public abstract class ToastReactV2Base implements ReactPackageProvider {
    public ToastProvider provider;

    public ToastReactV2Base(ToastDisplayImpl displayImpl) {

        this.provider = displayImpl;
    }

    @Override
    public final ReactPackage createReactPackage() {

        return new ToastReactV2Package(this);
    }
}
