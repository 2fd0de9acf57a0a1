package com.dalveren.leego.js.core.instantmodule;

/**
 * A native module that JS reaches by name through the InstantModuleManager of its context.
 */
public interface InstantModule {

    /**
     * Called once when the owning manager is torn down.
     */
    void invalidate();
}
