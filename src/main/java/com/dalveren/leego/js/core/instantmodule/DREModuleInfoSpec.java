package com.dalveren.leego.js.core.instantmodule;

import com.dalveren.leego.js.core.engine.binding.DREArray;
import com.dalveren.leego.js.core.engine.binding.DREPromise;

/**
 * The native side of the JS module "DREModuleInfo": the methods its JS interface declares, which the
 * module class implements.
 */
public abstract class DREModuleInfoSpec extends BaseInstantModule {

    public DREModuleInfoSpec(InstantModuleContext context) {
        super(context);
    }

    public abstract void getModuleInfo(DREArray moduleNames, DREPromise promise);
}
