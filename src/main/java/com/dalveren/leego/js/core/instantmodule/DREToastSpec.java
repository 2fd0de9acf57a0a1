package com.dalveren.leego.js.core.instantmodule;

import com.dalveren.leego.js.core.engine.binding.DREPromise;

/**
 * The native side of the JS module "DREToast": the methods its JS interface declares, which the
 * module class implements.
 */
public abstract class DREToastSpec extends BaseInstantModule {

    public DREToastSpec(InstantModuleContext context) {
        super(context);
    }

    public abstract void showToast(String options, DREPromise promise);
}
