package com.dalveren.leego.js.core.instantmodule.innermodule;

import com.dalveren.leego.annotation.InstantModuleComponent;
import com.dalveren.leego.js.core.instantmodule.BaseInstantModule;
import com.dalveren.leego.js.core.instantmodule.InstantModuleContext;

/**
 * The engine-global timer module that EngineGlobalIMManager registers under "DRETimer". The timers
 * themselves run in the JS engine's native library; nothing on the Java side calls into this module
 * beyond creating it.
 */
@InstantModuleComponent("DRETimer")
public class DRETimer extends BaseInstantModule {

    public DRETimer(InstantModuleContext context) {
        super(context);
    }
}
