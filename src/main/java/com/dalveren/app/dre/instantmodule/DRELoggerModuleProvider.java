/*
 * Creates a new DRELoggerModule on each call from the given context, the application's coreContext
 * and the value from the user component's logger provider, all read at call time.
 */
package com.dalveren.app.dre.instantmodule;

import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.leego.js.core.instantmodule.InstantModule;
import com.dalveren.leego.js.core.instantmodule.InstantModuleContext;
import com.dalveren.leego.js.core.instantmodule.InstantModuleManager;

import org.jetbrains.annotations.NotNull;

public final class DRELoggerModuleProvider implements InstantModuleManager.Provider {
    @Override
    @NotNull
    public InstantModule create(InstantModuleContext instantModuleContext) {
        return new DRELoggerModule(instantModuleContext, ShopeeApplication.getInstance().coreContext, ShopeeApplication.getInstance().userComponent.dreLoggerProvider().value);
    }
}
