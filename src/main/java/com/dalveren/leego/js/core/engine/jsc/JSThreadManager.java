/*
 * Supplies executors that send runnables to chosen threads: the main looper, the calling thread
 * itself, a shared JavaScript HandlerThread, an instant-module HandlerThread, or a thread of its
 * own per JSExecutor. Each target thread sits behind a ThreadEntity that builds its Handler on
 * first use under double-checked locking. run executes a runnable inline when already on the
 * target thread and posts it otherwise. New threads may take a toggled priority and a reduced
 * stack size, and a failure in the stack step is reported without stopping the thread from
 * starting.
 */
package com.dalveren.leego.js.core.engine.jsc;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.dalveren.app.apm.LuBanMgr;
import com.dalveren.app.asm.fix.androidx.StackSizeFix;
import com.dalveren.leego.dre.base.toggle.ToggleManager;

import java.util.concurrent.Executor;

public class JSThreadManager {

    /**
     * This goes through the Main entity, so a runnable submitted from the main thread runs inline.
     */
    public static final Executor UI_EXECUTOR = new Executor() {
        @Override
        public void execute(Runnable command) {
            JSThreadManager.runOnUiThread(command);
        }
    };

    /**
     * The runnable runs synchronously on whatever thread calls execute.
     */
    public static final Executor IMMEDIATELY_EXECUTOR = new Executor() {
        @Override
        public void execute(Runnable command) {
            command.run();
        }
    };

    /**
     * The shared "DRE_JS" thread is created and started on the first execute, not when the class
     * loads.
     */
    public static final Executor DEFAULT_JS_EXECUTOR = new Executor() {
        @Override
        public void execute(Runnable command) {
            JSThreadManager.JS_THREAD.run(command);
        }
    };

    public static final Executor INSTANT_MODULE_EXECUTOR = new Executor() {
        @Override
        public void execute(Runnable command) {
            JSThreadManager.INSTANT_MODULE_THREAD.run(command);
        }
    };

    /**
     * Each call builds a separate JSExecutor with its own thread, started only when it first runs
     * a runnable.
     */
    public static JSExecutor createJSExecutor(String bizKey) {
        return new JSExecutor(bizKey);
    }

    /**
     * This entity wraps the existing main looper, so no thread is created.
     */
    private static final ThreadEntity Main = new ThreadEntity() {
        @Override
        public void onInit() {
            init(Looper.getMainLooper());
        }
    };

    private static final ThreadEntity JS_THREAD = new ThreadEntity() {
        @Override
        public void onInit() {
            ToggleManager toggleManager = ToggleManager.INSTANCE;
            HandlerThread thread;
            // When the toggle is off, HandlerThread's default priority is used.
            if (toggleManager.getThreadPriorityToggle()) {
                thread = new HandlerThread("DRE_JS", toggleManager.getJsThreadPriority());
            } else {
                thread = new HandlerThread("DRE_JS");
            }
            // The stack step runs before start(). Any throwable from it is reported as non-fatal,
            // and the thread is still started.
            try {
                if (StackSizeFix.isStackSizeFixNeeded()) {
                    StackSizeFix.reduceStackSize(thread);
                }
            } catch (Throwable t) {
                LuBanMgr.getNonFatalTracker().report(t);
            }
            thread.start();
            // HandlerThread.getLooper blocks until the new thread has prepared its looper, so init
            // always receives a live looper.
            init(thread.getLooper());
        }
    };

    private static final ThreadEntity INSTANT_MODULE_THREAD = new ThreadEntity() {
        @Override
        public void onInit() {
            HandlerThread instantModuleThread = new HandlerThread("DRE_INSTANT_MODULE");
            try {
                if (StackSizeFix.isStackSizeFixNeeded()) {
                    StackSizeFix.reduceStackSize(instantModuleThread);
                }
            } catch (Throwable t) {
                LuBanMgr.getNonFatalTracker().report(t);
            }
            instantModuleThread.start();
            init(instantModuleThread.getLooper());
        }
    };

    public static abstract class ThreadEntity {
        private Thread thread;
        /**
         * Volatile so the unlocked null check in ensureInit sees a fully published handler.
         * Because init writes thread first, a reader that sees the handler also sees the thread.
         */
        private volatile Handler handler;

        /**
         * The private constructor limits subclasses to those declared inside JSThreadManager.
         */
        private ThreadEntity() {}

        /**
         * The handler is checked again under the lock, so concurrent first callers run onInit only
         * once per entity.
         */
        public void ensureInit() {
            if (handler == null) {
                synchronized (this) {
                    if (handler == null) onInit();
                }
            }
        }

        public Thread getThread() {
            return thread;
        }

        public abstract void onInit();

        public void init(Looper looper) {
            thread = looper.getThread();
            handler = new Handler(looper);
        }

        public boolean isCurrentThread() {
            ensureInit();
            return Thread.currentThread() == thread;
        }

        public void post(Runnable r) {
            ensureInit();
            handler.post(r);
        }

        /**
         * For example, a runnable sent to DEFAULT_JS_EXECUTOR from the DRE_JS thread itself runs
         * before execute returns, while from any other thread it is queued behind pending
         * messages.
         */
        public void run(Runnable r) {
            ensureInit();
            if (isCurrentThread()) {
                r.run();
            } else {
                post(r);
            }
        }
    }

    public static class JSExecutor implements Executor {
        public ThreadEntity entity;

        public void quit() {
            // getThread is null until first use, and then instanceof fails and quit does nothing.
            // Otherwise quitSafely lets messages already due run and drops later ones.
            Thread thread = entity.getThread();
            if (thread instanceof HandlerThread) {
                ((HandlerThread) thread).quitSafely();
            }
        }

        @Override
        public void execute(Runnable command) {
            entity.run(command);
        }

        public JSExecutor(String bizKey) {
            this.entity = new ThreadEntity() {
                @Override
                public void onInit() {
                    ToggleManager toggleManager = ToggleManager.INSTANCE;
                    HandlerThread thread;
                    if (toggleManager.getThreadPriorityToggle()) {
                        // The thread is named "DRE_JS_" plus the business key, so one created with
                        // "home" is "DRE_JS_home".
                        thread = new HandlerThread("DRE_JS_" + bizKey, toggleManager.getJsThreadPriority());
                    } else {
                        thread = new HandlerThread("DRE_JS_" + bizKey);
                    }
                    try {
                        if (StackSizeFix.isStackSizeFixNeeded()) {
                            StackSizeFix.reduceStackSize(thread);
                        }
                    } catch (Throwable t) {
                        LuBanMgr.getNonFatalTracker().report(t);
                    }
                    thread.start();
                    init(thread.getLooper());
                }
            };
        }
    }

    public static boolean isOnMainThread() {
        // This initializes the Main entity if needed, then compares the current thread with the
        // main looper's thread.
        return Main.isCurrentThread();
    }

    public static void runOnUiThread(Runnable r) {
        Main.run(r);
    }
}
