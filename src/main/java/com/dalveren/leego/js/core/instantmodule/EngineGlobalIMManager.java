/*
 * Engine-wide module manager with no business name and no suggested module list, holding only
 * modules registered on it directly, starting with the timer module. It replaces the base class's
 * lazily built registry caches with empty concurrent maps. It creates its native manager only when
 * JS context sharing is enabled.
 */
package com.dalveren.leego.js.core.instantmodule;

import android.os.Looper;

import com.dalveren.app.asm.anr.threadpool.ExecutorProxy;
import com.dalveren.leego.js.core.engine.jsc.jni.DREScheduler;
import com.dalveren.leego.js.core.instantmodule.innermodule.DRETimer;
import com.dalveren.monitor.trace.Tracer;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

public class EngineGlobalIMManager extends InstantModuleManager {

    public EngineGlobalIMManager(long jsContext,
                                 boolean supportJSContextShare,
                                 DREScheduler jsScheduler,
                                 DREScheduler instantModuleScheduler) {
        super(jsContext, supportJSContextShare, null, jsScheduler, instantModuleScheduler, null);
        // Preset empty maps stop the base getters from filling these from the registry, so only
        // explicit registerModule calls add entries. init() already ran inside the super
        // constructor, before these assignments, which is harmless because init does not read the
        // caches.
        this.providerCache = new ConcurrentHashMap<>();
        this.moduleTypeCache = new ConcurrentHashMap<>();
        registerModule(DRETimer.class);
    }

    @Override
    public void init() {
        // Unlike the base init, no scope global is created and -1L is passed as the scope
        // argument; without sharing this method leaves nativePointer unset.
        if (supportJSContextShare) {
            Executor executor = jsScheduler.getExecutor();
            ExecutorProxy.executeOn(new Runnable() {
                @Override
                public void run() {
                    // trace only when running on the main thread
                    boolean onMainThread = Looper.getMainLooper() == Looper.myLooper();
                    if (onMainThread) {
                        Tracer.begin("run", "com/dalveren/leego/js/core/instantmodule/EngineGlobalIMManager$1", "runnable");
                    }
                    nativePointer = initModuleManager(jsContext, -1L,
                            jsScheduler.getNativePointer(), instantModuleScheduler.getNativePointer());
                    if (onMainThread) {
                        Tracer.end("run", "com/dalveren/leego/js/core/instantmodule/EngineGlobalIMManager$1", "runnable");
                    }
                }
            }, executor);
        }
    }

    @Override
    public InstantModule getModule(String name) {
        return super.getModule(name);
    }

    @Override
    public Map<String, Class<? extends InstantModule>> getModuleTypeCache() {
        return this.moduleTypeCache;
    }

    @Override
    public Map<String, Provider> getProviderCache() {
        return this.providerCache;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
