package com.dalveren.leego.js.core.instantmodule;

import com.dalveren.leego.js.core.engine.binding.DREPromise;

/**
 * The native side of the JS module "DRELogger": the methods its JS interface declares, which the
 * module class implements.
 */
public abstract class DRELoggerSpec extends BaseInstantModule {

    public DRELoggerSpec(InstantModuleContext context) {
        super(context);
    }

    public abstract void log(String params, DREPromise promise);
}
