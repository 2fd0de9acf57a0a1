/*
 * Holds the application info source and produces the React package that reads it. The package
 * keeps a reference back to this provider and reads applicationModule whenever it creates its
 * native module.
 */
package com.dalveren.app.react.modules.rn73.application;

import com.facebook.shopee.react.ReactPackage;
import com.dalveren.addon.application.ApplicationInfoProvider;
import com.dalveren.addon.common.ReactPackageProvider;

import org.jetbrains.annotations.NotNull;

public final class ApplicationPackageProvider implements ReactPackageProvider {
    /**
     * Public and final so that ApplicationPackage can read it directly, and it never changes after
     * construction.
     */
    @NotNull public final ApplicationInfoProvider applicationModule;

    public ApplicationPackageProvider(@NotNull ApplicationInfoProvider applicationModule) {
        this.applicationModule = applicationModule;
    }

    @NotNull
    @Override
    public final ReactPackage createReactPackage() {
        // A new package is returned on each call, and every such package shares this provider.
        return new ApplicationPackage(this);
    }
}
