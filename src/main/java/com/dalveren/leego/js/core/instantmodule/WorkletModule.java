/*
 * A restricted secondary JS context that runs on the UI executor and serves as its own module
 * context. The constructor creates a native worklet context from an engine pointer and the
 * caller's JS scheduler. It then builds an inner module manager that uses one UI scheduler for
 * both JS and module work, and hands that manager to an optional callback so the caller can
 * register modules. Function calls and teardown are posted to the same UI executor.
 */
package com.dalveren.leego.js.core.instantmodule;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import com.dalveren.app.asm.anr.threadpool.ExecutorProxy;
import com.dalveren.leego.annotation.InstantModuleComponent;
import com.dalveren.leego.js.core.engine.jsc.JSThreadManager;
import com.dalveren.leego.js.core.engine.jsc.jni.DREScheduler;
import com.dalveren.leego.js.core.engine.jsc.jni.JavaScriptRuntime;
import com.dalveren.monitor.trace.Tracer;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

// 专用的比较受限的Worklet
public class WorkletModule implements InstantModuleContext {

    private static final String TAG = "WorkletModule";

    public interface WorkletModuleCallBack {
        void onInstall(InstantModuleManager manager);
    }

    private final long jsContext;

    private final Context context;

    private final InstantModuleManager instantModuleManager;

    /**
     * Sharing is off, so its init passes -1L as the scope; the preset empty maps mean only modules
     * registered explicitly will resolve.
     */
    public static class InnerInstantModuleManager extends InstantModuleManager {

        public InnerInstantModuleManager(long jsContext,
                                         DREScheduler jsScheduler,
                                         DREScheduler instantModuleScheduler) {
            super(jsContext, false, null, jsScheduler, instantModuleScheduler, null);
            this.providerCache = new ConcurrentHashMap<>();
            this.moduleTypeCache = new ConcurrentHashMap<>();
        }
    }

    public WorkletModule(Context context, long jsSchedulerPointer,
                         long enginePointer, WorkletModuleCallBack workletModuleCallBack) {
        // The application context is stored rather than the context passed in.
        this.context = context.getApplicationContext();
        this.uiScheduler = new DREScheduler(JSThreadManager.UI_EXECUTOR);
        // The UI scheduler must exist before initWorklet, which receives its native pointer; the
        // returned handle becomes this worklet's JS context.
        this.jsContext = initWorklet(enginePointer, jsSchedulerPointer, uiScheduler.getNativePointer());
        this.instantModuleManager = new InnerInstantModuleManager(jsContext, uiScheduler, uiScheduler);
        // Set before the callback runs, so modules resolved during install already see this
        // worklet as their context.
        this.instantModuleManager.setInstantModuleContext(this);
        if (workletModuleCallBack != null) {
            workletModuleCallBack.onInstall(instantModuleManager);
        }
    }

    public void registerModule(Class<? extends InstantModule> clazz, InstantModuleManager.Provider provider) {
        if (instantModuleManager == null) {
            throw new RuntimeException("should call init first");
        }
        final InstantModuleComponent annotation = clazz.getAnnotation(InstantModuleComponent.class);
        if (annotation == null) {
            throw new IllegalArgumentException(clazz.getSimpleName() + "is not a InstantModuleComponent");
        }
        final String name = annotation.value();
        instantModuleManager.providerCache.put(name, provider);
    }

    private static native long initWorklet(long enginePointer, long jsSchedulerPointer, long uiSchedulerPointer);

    private final DREScheduler uiScheduler;

    @Override
    public void callJsFunction(final String moduleName,
                               final String methodName,
                               final Object... params) {
        // Runs the named global JS function on the worklet's own context, on the UI executor, with
        // params passed through as given.
        Executor executor = uiScheduler.getExecutor();
        ExecutorProxy.executeOn(new Runnable() {
            @Override
            public void run() {
                boolean onMainThread = Looper.getMainLooper() == Looper.myLooper();
                if (onMainThread) {
                    Tracer.begin("run", "com/dalveren/leego/js/core/instantmodule/WorkletModule$2", "runnable");
                }
                JavaScriptRuntime.evaluateGlobalJSFunc(jsContext, moduleName, methodName, false,
                        params);
                if (onMainThread) {
                    Tracer.end("run", "com/dalveren/leego/js/core/instantmodule/WorkletModule$2", "runnable");
                }
            }
        }, executor);
    }

    /**
     * Destroys the JS context first, then calls the inner manager's onDestroy, which queues its
     * own teardown; both steps start on the UI executor.
     */
    public void destroy() {
        Executor executor = uiScheduler.getExecutor();
        ExecutorProxy.executeOn(new Runnable() {
            @Override
            public void run() {
                boolean onMainThread = Looper.getMainLooper() == Looper.myLooper();
                if (onMainThread) {
                    Tracer.begin("run", "com/dalveren/leego/js/core/instantmodule/WorkletModule$1", "runnable");
                }
                JavaScriptRuntime.destroyJSContext(jsContext);
                instantModuleManager.onDestroy();
                if (onMainThread) {
                    Tracer.end("run", "com/dalveren/leego/js/core/instantmodule/WorkletModule$1", "runnable");
                }
            }
        }, executor);
    }

    /**
     * Callers must handle null here and from getDREActivity.
     */
    @Override
    public String getBundlePath() {
        // 无意义的值
        return null;
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public Activity getDREActivity() {
        // 无意义的值
        return null;
    }

    /**
     * Modules created with this worklet as their context therefore run runOnJsThread work on the
     * UI executor.
     */
    @Override
    public Executor getJsExecutor() {
        return uiScheduler.getExecutor();
    }

    @Override
    public String getNamespace() {
        return "worklet";
    }
}
