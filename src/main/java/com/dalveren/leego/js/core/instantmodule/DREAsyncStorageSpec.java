package com.dalveren.leego.js.core.instantmodule;

import com.dalveren.leego.js.core.engine.binding.DREArray;
import com.dalveren.leego.js.core.engine.jsc.JSCCallback;

/**
 * The native side of the JS module "DREAsyncStorage": the methods its JS interface declares, which the
 * module class implements.
 */
public abstract class DREAsyncStorageSpec extends BaseInstantModule {

    public DREAsyncStorageSpec(InstantModuleContext context) {
        super(context);
    }

    public abstract void multiGet(DREArray keys, JSCCallback callback);

    public abstract void multiSet(DREArray keyValueArray, JSCCallback callback);

    public abstract void multiRemove(DREArray keys, JSCCallback callback);

    public abstract void multiMerge(DREArray keyValueArray, JSCCallback callback);

    public abstract void clear(JSCCallback callback);

    public abstract void getAllKeys(JSCCallback callback);
}
