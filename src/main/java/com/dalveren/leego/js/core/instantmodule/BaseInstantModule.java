/*
 * Minimal base for instant modules that keeps the context it was created with, does nothing on
 * invalidate, and posts runnables through ExecutorProxy onto that context's JS executor.
 */
package com.dalveren.leego.js.core.instantmodule;

import com.dalveren.app.asm.anr.threadpool.ExecutorProxy;

public class BaseInstantModule implements InstantModule {

    public final InstantModuleContext coreContext;

    public BaseInstantModule(InstantModuleContext context) {
        this.coreContext = context;
    }

    @Override
    public void invalidate() {
    }

    public void runOnJsThread(Runnable runnable) {
        ExecutorProxy.executeOn(runnable, coreContext.getJsExecutor());
    }
}
