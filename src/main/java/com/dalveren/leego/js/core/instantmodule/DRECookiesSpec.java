package com.dalveren.leego.js.core.instantmodule;

import com.dalveren.leego.js.core.engine.binding.DREPromise;

/**
 * The native side of the JS module "DRECookies": the methods its JS interface declares, which the
 * module class implements.
 */
public abstract class DRECookiesSpec extends BaseInstantModule {

    public DRECookiesSpec(InstantModuleContext context) {
        super(context);
    }

    public abstract void getCookies(String url, DREPromise promise);

    public abstract void setCookie(String url, String data, DREPromise promise);
}
