package com.dalveren.leego.js.core.instantmodule;

import com.dalveren.leego.js.core.engine.binding.DREMap;

/**
 * The native side of the JS module "DREVibration": the methods its JS interface declares, which the
 * module class implements.
 */
public abstract class DREVibrationSpec extends BaseInstantModule {

    public DREVibrationSpec(InstantModuleContext context) {
        super(context);
    }

    public abstract void vibrate(DREMap params);
}
