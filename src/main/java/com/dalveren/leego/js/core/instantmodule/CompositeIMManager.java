/*
 * Per-business module manager that resolves a name with the base lookup first and, on a miss, asks
 * an optional engine-wide manager. Modules registered once on that engine-wide manager are then
 * visible to each business manager given it. Construction is fully delegated to the base manager,
 * which queues native setup on the JS executor.
 */
package com.dalveren.leego.js.core.instantmodule;

import com.dalveren.leego.dre.base.debug.DREDebugUtil;
import com.dalveren.leego.dre.base.log.LogUtils;
import com.dalveren.leego.js.core.engine.jsc.jni.DREScheduler;

import java.util.List;

public class CompositeIMManager extends InstantModuleManager {

    private EngineGlobalIMManager sharedInstantModuleManager;

    public CompositeIMManager(long jsContext,
                              boolean supportJSContextShare,
                              String bizName,
                              DREScheduler jsScheduler,
                              DREScheduler instantModuleScheduler,
                              List<String> suggestInstantModules) {
        super(jsContext, supportJSContextShare, bizName, jsScheduler, instantModuleScheduler, suggestInstantModules);
    }

    @Override
    public InstantModule getModule(String name) {
        InstantModule module = super.getModule(name);
        // A local miss comes back as null on each call because the base lookup caches it as a
        // sentinel, so the shared manager is consulted on every miss and its result is not stored
        // locally.
        if (module == null) {
            if (sharedInstantModuleManager != null) {
                module = sharedInstantModuleManager.getModule(name);
            }
        }
        if (DREDebugUtil.INSTANCE.getEnable()) {
            LogUtils.i(InstantModuleManager.TAG, "Composite getModule name " + name + ", " + module);
        }
        return module;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * The engine-wide manager asked for names this one cannot resolve; null while unset.
     */
    public EngineGlobalIMManager getSharedInstantModuleManager() {
        return sharedInstantModuleManager;
    }

    /**
     * May be set or replaced at any time; getModule reads the current value on each call.
     */
    public void setSharedInstantModuleManager(EngineGlobalIMManager manager) {
        this.sharedInstantModuleManager = manager;
    }
}
