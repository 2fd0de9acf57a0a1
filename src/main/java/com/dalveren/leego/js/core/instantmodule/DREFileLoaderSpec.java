package com.dalveren.leego.js.core.instantmodule;

import com.dalveren.leego.js.core.engine.binding.DREPromise;

/**
 * The native side of the JS module "DREFileLoader": the methods its JS interface declares, which the
 * module class implements.
 */
public abstract class DREFileLoaderSpec extends BaseInstantModule {

    public DREFileLoaderSpec(InstantModuleContext context) {
        super(context);
    }

    public abstract void loadI18n(String url, DREPromise promise);

    public abstract void loadTextAsset(String url, DREPromise promise);
}
