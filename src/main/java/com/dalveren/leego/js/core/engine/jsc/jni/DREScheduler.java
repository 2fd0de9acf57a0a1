/*
 * Ties a native scheduler to a Java `Executor`: the constructor creates the native side, handing
 * it the executor, and keeps the returned pointer. `run` takes a native task pointer and posts a
 * task through `ExecutorProxy` onto the same executor, where `runNativeTask` executes it. Once
 * `release` from `BaseNativeObject` has set the pointer to -1, `run` drops new tasks without
 * running them.
 */
package com.dalveren.leego.js.core.engine.jsc.jni;

import android.os.Looper;

import com.dalveren.app.asm.anr.threadpool.ExecutorProxy;
import com.dalveren.monitor.trace.Tracer;

import java.util.concurrent.Executor;

public class DREScheduler extends BaseNativeObject {

    private final Executor executor;

    public DREScheduler(Executor executor) {
        this.executor = executor;
        // The executor is handed to the native side as well as stored, so both sides refer to the
        // same one.
        nativePointer = createNativeScheduler(executor);
    }

    private native long createNativeScheduler(Executor agent);

    private native void runNativeTask(long runnable);

    private void run(final long pointer) {
        // Only tasks submitted after `release` are dropped here; a task already posted still calls
        // `runNativeTask` when it runs.
        if (nativePointer == -1) return;
        ExecutorProxy.executeOn(
                new Runnable() {
                    @Override
                    public void run() {
                        // Trace only when running on the main thread
                        boolean onMainThread = Looper.getMainLooper() == Looper.myLooper();
                        if (onMainThread) {
                            Tracer.begin("run", "com/dalveren/leego/js/core/engine/jsc/jni/DREScheduler$1", "runnable");
                        }
                        runNativeTask(pointer);
                        if (onMainThread) {
                            Tracer.end("run", "com/dalveren/leego/js/core/engine/jsc/jni/DREScheduler$1", "runnable");
                        }
                    }
                },
                executor
        );
    }

    public Executor getExecutor() {
        return executor;
    }
}
