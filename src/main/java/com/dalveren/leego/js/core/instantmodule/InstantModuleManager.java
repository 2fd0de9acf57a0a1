/*
 * Resolves instant modules by name for one JS context and ties them to a native manager.
 * Construction records the schedulers and immediately queues native setup on the JS executor.
 * Lookups go through a concurrent per-name cache that falls back to the shared registry, using
 * type and provider maps built lazily from the suggested names. Activity results and new intents
 * are fanned out to cached modules that implement the matching interface. onDestroy queues native
 * release, module invalidation, scheduler release and scope-global removal across the two
 * executors.
 */
package com.dalveren.leego.js.core.instantmodule;

import android.content.Intent;
import android.os.Looper;

import androidx.annotation.Keep;

import com.dalveren.app.asm.anr.threadpool.ExecutorProxy;
import com.dalveren.leego.dre.base.debug.DREDebugUtil;
import com.dalveren.leego.dre.base.exception.ExceptionReporter;
import com.dalveren.leego.dre.base.log.LogUtils;
import com.dalveren.leego.js.core.engine.jsc.JSCValue;
import com.dalveren.leego.js.core.engine.jsc.jni.BaseNativeObject;
import com.dalveren.leego.js.core.engine.jsc.jni.DREScheduler;
import com.dalveren.leego.js.core.engine.jsc.jni.JavaScriptRuntime;
import com.dalveren.monitor.trace.Tracer;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

public class InstantModuleManager extends BaseNativeObject {

    public static final String TAG = "InstantModuleManager";

    public static final int ENGINE_GLOBAL_VALUE = -1;

    public interface Provider {

        /**
         * 创建实例模块
         */
        InstantModule create(InstantModuleContext coreContext);
    }

    /**
     * Sentinel stored for names the registry could not create, so repeated lookups of an unknown
     * name skip the registry; getModuleInternal turns it back into null, and its invalidate does
     * nothing.
     */
    public static InstantModule NULL_MODULE = new InstantModule() {
        @Override
        public void invalidate() {

        }
    };

    /**
     * Null until first read through getProviderCache, which builds it from the registry;
     * subclasses that preset a map bypass that build.
     */
    public Map<String, Provider> providerCache = null;

    public Map<String, Class<? extends InstantModule>> moduleTypeCache = null;

    /**
     * Holds each module resolved or set on this manager, including NULL_MODULE entries; lifecycle
     * dispatch and onDestroy iterate its values.
     */
    public Map<String, InstantModule> moduleCache = new ConcurrentHashMap<>();

    public InstantModuleContext instantModuleContext;

    public final long jsContext;

    public DREScheduler instantModuleScheduler;

    public DREScheduler jsScheduler;

    private final List<String> suggestInstantModules;

    public String bizName;

    public boolean supportJSContextShare;

    private WorkletModule workletModule = null;

    private WorkletModule.WorkletModuleCallBack workletModuleCallBack = null;

    public InstantModuleManager(long jsContext,
                                boolean supportJSContextShare,
                                String bizName,
                                DREScheduler jsScheduler,
                                DREScheduler instantModuleScheduler,
                                List<String> suggestInstantModules) {
        this.jsContext = jsContext;
        this.instantModuleScheduler = instantModuleScheduler;
        this.jsScheduler = jsScheduler;
        this.suggestInstantModules = suggestInstantModules;
        this.bizName = bizName;
        this.supportJSContextShare = supportJSContextShare;
        init();
    }

    /**
     * Example: the first lookup of "foo" with no registered type or provider stores NULL_MODULE
     * and returns null; a second lookup hits the cache and returns null without consulting the
     * registry.
     */
    private InstantModule getModuleInternal(String name) {
        InstantModule mod = moduleCache.get(name);
        if (mod != null) {
            if (mod == NULL_MODULE) {
                return null;
            }
            return mod;
        }
        // Passes whatever context is current, which is null until setInstantModuleContext is
        // called; the two cache getters may be overridden by subclasses.
        mod = InstantModuleRegistry.INSTANCE.createModule(name, instantModuleContext, getModuleTypeCache(), getProviderCache());
        if (mod != null) {
            moduleCache.put(name, mod);
        } else {
            moduleCache.put(name, NULL_MODULE);
        }
        return mod;
    }

    /**
     * Returns null when no module scheduler was supplied.
     */
    public Executor getInstantModuleExecutor() {
        if (instantModuleScheduler != null) {
            return instantModuleScheduler.getExecutor();
        }
        return null;
    }

    @Keep
    public InstantModule getModule(String name) {
        InstantModule module = getModuleInternal(name);
        if (DREDebugUtil.INSTANCE.getEnable()) {
            LogUtils.i(TAG, "getModule name " + name + ", " + module);
        }
        return module;
    }

    /**
     * Built from the suggested module names on first use, whether that comes from a lookup or from
     * registerModule.
     */
    public Map<String, Class<? extends InstantModule>> getModuleTypeCache() {
        if (moduleTypeCache == null) {
            moduleTypeCache = InstantModuleRegistry.INSTANCE.createModuleTypeCache(suggestInstantModules);
        }
        return moduleTypeCache;
    }

    public Map<String, Provider> getProviderCache() {
        if (providerCache == null) {
            providerCache = InstantModuleRegistry.INSTANCE.createProviderCache(suggestInstantModules);
        }
        return providerCache;
    }

    /**
     * Only modules already in the cache receive the result; modules never looked up are not
     * created for it, and NULL_MODULE fails the instanceof check.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (InstantModule module : moduleCache.values()) {
            if (module instanceof IActivityResult) {
                ((IActivityResult) module).onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Requires both schedulers to be non-null. The tasks run on two executors, so their relative
     * order is not fixed: native release runs on the JS executor, while invalidation, scheduler
     * release and worklet teardown run on the module executor.
     */
    public void onDestroy() {
        Executor executor = jsScheduler.getExecutor();
        ExecutorProxy.executeOn(new Runnable() {
            @Override
            public void run() {
                boolean onMainThread = Looper.getMainLooper() == Looper.myLooper();
                if (onMainThread) {
                    Tracer.begin("run", "com/dalveren/leego/js/core/instantmodule/InstantModuleManager$3", "runnable");
                }
                release();
                if (onMainThread) {
                    Tracer.end("run", "com/dalveren/leego/js/core/instantmodule/InstantModuleManager$3", "runnable");
                }
            }
        }, executor);
        Executor instantModuleExecutor = instantModuleScheduler.getExecutor();
        ExecutorProxy.executeOn(new Runnable() {
            @Override
            public void run() {
                boolean onMainThread = Looper.getMainLooper() == Looper.myLooper();
                if (onMainThread) {
                    Tracer.begin("run", "com/dalveren/leego/js/core/instantmodule/InstantModuleManager$4", "runnable");
                }
                // Modules are invalidated before the module scheduler they run on is released.
                for (InstantModule module : moduleCache.values()) {
                    module.invalidate();
                }
                instantModuleScheduler.release();
                if (workletModule != null) {
                    workletModule.destroy();
                }
                if (onMainThread) {
                    Tracer.end("run", "com/dalveren/leego/js/core/instantmodule/InstantModuleManager$4", "runnable");
                }
            }
        }, instantModuleExecutor);
        // Mirrors init, where a scope global is created only when sharing is on and a business
        // name was given.
        if (supportJSContextShare && bizName != null) {
            ExecutorProxy.executeOn(new Runnable() {
                @Override
                public void run() {
                    boolean onMainThread = Looper.getMainLooper() == Looper.myLooper();
                    if (onMainThread) {
                        Tracer.begin("run", "com/dalveren/leego/js/core/instantmodule/InstantModuleManager$5", "runnable");
                    }
                    JavaScriptRuntime.removeScopeGlobal(jsContext, bizName);
                    if (onMainThread) {
                        Tracer.end("run", "com/dalveren/leego/js/core/instantmodule/InstantModuleManager$5", "runnable");
                    }
                }
            }, jsScheduler.getExecutor());
        }
    }

    public void onNewIntent(Intent intent) {
        for (InstantModule module : moduleCache.values()) {
            if (module instanceof IActivityNewIntent) {
                ((IActivityNewIntent) module).onNewIntent(intent);
            }
        }
    }

    /**
     * Each overload adds to its cache, building that cache from the registry first if it is still
     * null.
     */
    public void registerModule(Class<? extends InstantModule> clazz) {
        InstantModuleRegistry.INSTANCE.registerModule(clazz, getModuleTypeCache());
    }

    public void registerModule(Class<? extends InstantModule> clazz, Provider provider) {
        InstantModuleRegistry.INSTANCE.registerModule(clazz, provider, getProviderCache());
    }

    public void setInstantModuleContext(InstantModuleContext context) {
        this.instantModuleContext = context;
    }

    /**
     * Overwrites any cached entry, including a NULL_MODULE miss, so a later getModule returns this
     * module.
     */
    public void setModule(String name, InstantModule module) {
        moduleCache.put(name, module);
    }

    public void setWorkletModuleCallBack(WorkletModule.WorkletModuleCallBack workletModuleCallBack) {
        this.workletModuleCallBack = workletModuleCallBack;
    }

    /**
     * Returns the native manager handle that init stores in nativePointer; scopeGlobal is the
     * scope-global value, or -1L when no per-business scope is used.
     */
    public native long initModuleManager(long jsContext, long scopeGlobal, long jsSchedulerPointer, long instantModuleSchedulerPointer);

    private void installWorklet() {
        // 创建 WorkLetModule
        workletModule = new WorkletModule(instantModuleContext.getContext(), jsScheduler.getNativePointer(), nativePointer, workletModuleCallBack);
    }

    /**
     * Called from the constructor, so overrides run before subclass constructor bodies and
     * subclass fields are still unset. The work is only queued, so nativePointer may not be set
     * when the constructor returns.
     */
    public void init() {
        Executor executor = jsScheduler.getExecutor();
        ExecutorProxy.executeOn(new Runnable() {
            @Override
            public void run() {
                // Captured once so begin and end stay paired; tracing happens only on the main
                // looper.
                boolean onMainThread = Looper.getMainLooper() == Looper.myLooper();
                if (onMainThread) {
                    Tracer.begin("run", "com/dalveren/leego/js/core/instantmodule/InstantModuleManager$2", "runnable");
                }
                // Three outcomes: sharing with a business name creates and fetches a named scope
                // global and passes its value; sharing without a name does nothing; no sharing
                // passes -1L. A missing scope global is logged and reported, leaving nativePointer
                // unset.
                if (supportJSContextShare) {
                    if (bizName != null) {
                        JavaScriptRuntime.createScopeGlobal(jsContext, bizName);
                        JSCValue scopeGlobal = JavaScriptRuntime.getScopeGlobal(jsContext, bizName, true);
                        if (scopeGlobal != null) {
                            long ctx = scopeGlobal.value;
                            nativePointer = initModuleManager(jsContext, ctx, jsScheduler.getNativePointer(), instantModuleScheduler.getNativePointer());
                        } else {
                            Exception e = new Exception("scopeGlobal is  null !!!");
                            LogUtils.ex(TAG, e);
                            ExceptionReporter.INSTANCE.report(e);
                        }
                    }
                } else {
                    nativePointer = initModuleManager(jsContext, -1L, jsScheduler.getNativePointer(), instantModuleScheduler.getNativePointer());
                }
                if (onMainThread) {
                    Tracer.end("run", "com/dalveren/leego/js/core/instantmodule/InstantModuleManager$2", "runnable");
                }
            }
        }, executor);
    }

    @Override
    public void release() {
        super.release();
    }
}
