package com.dalveren.leego.js.core.instantmodule;

import com.dalveren.leego.js.core.engine.binding.DREPromise;

/**
 * The native side of the JS module "DREDataBridge": the methods its JS interface declares, which the
 * module class implements.
 */
public abstract class DREDataBridgeSpec extends BaseInstantModule {

    public DREDataBridgeSpec(InstantModuleContext context) {
        super(context);
    }

    public abstract void get(String params, DREPromise promise);

    public abstract void post(String params, DREPromise promise);
}
