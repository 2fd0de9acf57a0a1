package com.dalveren.leego.js.core.instantmodule;

import com.dalveren.leego.js.core.engine.binding.DREPromise;

/**
 * The native side of the JS module "DRENavigator": the methods its JS interface declares, which the
 * module class implements.
 */
public abstract class DRENavigatorSpec extends BaseInstantModule {

    public DRENavigatorSpec(InstantModuleContext context) {
        super(context);
    }

    public abstract void jump(double id, String r);

    public abstract void pop(double id, String options);

    public abstract void openExternalLink(double id, String options, DREPromise promise);

    public abstract void navigateWeb(double id, String url);

    public abstract void navigateAppPath(double id, String path, String options);

    public abstract void navigateAppRL(double id, String rl, String options);

    public abstract void pushRN(double id, String string, String props, double id2, String extra);
}
