package com.dalveren.leego.js.core.instantmodule;

/**
 * The native side of the JS module "DREAnimation" (the page's bound animations): the methods the
 * engine's animation manager calls, which the module class implements.
 */
public abstract class DREAnimationSpec extends BaseInstantModule {

    public DREAnimationSpec(InstantModuleContext context) {
        super(context);
    }

    /** Binds again the animations of the given binding token whose views are now in place. */
    public abstract void makeUpBindAnimation(String token);
}
