package com.dalveren.leego.js.core.instantmodule;

/**
 * The native side of the JS module "DRETracker": the methods its JS interface declares, which the
 * module class implements.
 */
public abstract class DRETrackerSpec extends BaseInstantModule {

    public DRETrackerSpec(InstantModuleContext context) {
        super(context);
    }

    public abstract void trackEvent(String name, String extra, String params);
}
