package com.dalveren.leego.js.core.instantmodule;

/**
 * The native side of the JS module "DREKeyboard": the methods its JS interface declares, which the
 * module class implements.
 */
public abstract class DREKeyboardSpec extends BaseInstantModule {

    public DREKeyboardSpec(InstantModuleContext context) {
        super(context);
    }

    public abstract void dismiss();

    public abstract void showKeyboard(double pageId, String nId);
}
