/*
 * Creates the DREApplicationModule instant module, wiring each one to the given context and to a
 * value taken from the application's user component.
 */
package com.dalveren.app.dre.instantmodule;

import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.leego.js.core.instantmodule.InstantModule;
import com.dalveren.leego.js.core.instantmodule.InstantModuleContext;
import com.dalveren.leego.js.core.instantmodule.InstantModuleManager;

import org.jetbrains.annotations.NotNull;

public final class DREApplicationModuleProvider implements InstantModuleManager.Provider {

    @Override
    @NotNull
    public InstantModule create(InstantModuleContext context) {
        // A new module is built on every call, and the provider value is read at that moment, so
        // it follows whichever user component is current.
        DREApplicationModule module =
                new DREApplicationModule(context,
                        ShopeeApplication.getInstance()
                                .userComponent.dreApplicationProvider()
                                .value);
        return module;
    }
}
