package com.dalveren.leego.js.core.instantmodule;

import com.dalveren.leego.js.core.engine.binding.DREPromise;

/**
 * The native side of the JS module "DREEncryptedAsyncStorage": the methods its JS interface declares, which the
 * module class implements.
 */
public abstract class DREEncryptedAsyncStorageSpec extends BaseInstantModule {

    public DREEncryptedAsyncStorageSpec(InstantModuleContext context) {
        super(context);
    }

    public abstract void get(String params, DREPromise promise);

    public abstract void remove(String params, DREPromise promise);

    public abstract void set(String params, DREPromise promise);
}
