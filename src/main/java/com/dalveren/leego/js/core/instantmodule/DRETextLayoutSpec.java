package com.dalveren.leego.js.core.instantmodule;

/**
 * The native side of the JS module of text layout, which the render factory supplies
 * (IRenderFactory.createTextModule): the module class implements the methods its JS interface
 * declares; native code calls none of them.
 */
public abstract class DRETextLayoutSpec extends BaseInstantModule {

    public DRETextLayoutSpec(InstantModuleContext context) {
        super(context);
    }
}
