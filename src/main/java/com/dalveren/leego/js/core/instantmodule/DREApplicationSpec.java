package com.dalveren.leego.js.core.instantmodule;

import com.dalveren.leego.js.core.engine.binding.DREMap;
import com.dalveren.leego.js.core.engine.binding.DREPromise;

/**
 * The native side of the JS module "DREApplication": the methods its JS interface declares, which the
 * module class implements.
 */
public abstract class DREApplicationSpec extends BaseInstantModule {

    public DREApplicationSpec(InstantModuleContext context) {
        super(context);
    }

    public abstract DREMap getConstants();

    public abstract void restartApp();

    public abstract void getAdvertisingId(String params, DREPromise promise);

    public abstract void is3mu1at0r(DREPromise promise);

    public abstract void getJai1br3akOrR00ted(DREPromise promise);
}
