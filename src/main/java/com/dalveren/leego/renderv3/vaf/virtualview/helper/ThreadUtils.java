/*
 * Provides lazily started looper threads behind one ThreadEntity API: a data-binding
 * HandlerThread, a VNode-processing HandlerThread whose priority can come from a toggle, and the
 * main looper. Each entity starts on first use through ensureInit, which calls onInit to start its
 * thread and init to bind a handler to that looper. run executes a task inline when already on the
 * entity's thread and posts it otherwise. runOnIdle queues work that an idle handler, registered
 * on the looper's own thread, drains in time-limited batches.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.helper;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.MessageQueue;
import android.os.SystemClock;

import androidx.core.os.TraceCompat;

import com.dalveren.app.apm.LuBanMgr;
import com.dalveren.app.asm.fix.androidx.StackSizeFix;
import com.dalveren.leego.dre.base.toggle.ToggleManager;
import com.dalveren.leego.dre.base.util.SafeHandler;
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewBase;
import com.dalveren.monitor.trace.Tracer;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class ThreadUtils {

    public static ThreadEntity Binding = new ThreadEntity() {
        @Override
        public void onInit() {
            final HandlerThread th = new HandlerThread("DRE-DataBinding");
            startTracedThread(th);
            // getLooper blocks until the new thread has prepared its looper, so init always
            // receives a live looper.
            init(th.getLooper());
        }

        // If shrinking the stack fails, the error is reported as non-fatal and the thread still
        // starts.
        private static void startTracedThread(HandlerThread handlerThread) {
            try {
                if (StackSizeFix.isStackSizeFixNeeded()) {
                    StackSizeFix.reduceStackSize(handlerThread);
                }
            } catch (Throwable e) {
                LuBanMgr.getNonFatalTracker().report(e);
            }
            handlerThread.start();
        }
    };

    public static ThreadEntity VNodeProcessing = new ThreadEntity() {
        @Override
        public void onInit() {
            HandlerThread th;
            // With the toggle on, the thread takes the priority from the toggle; otherwise it gets
            // HandlerThread's default priority.
            if (ToggleManager.INSTANCE.getThreadPriorityToggle()) {
                th = new HandlerThread("DRE-VNodeProcessing", ToggleManager.INSTANCE.getVNodeProcessingThreadPriority());
            } else {
                th = new HandlerThread("DRE-VNodeProcessing");
            }
            startTracedThread(th);
            init(th.getLooper());
        }

        private static void startTracedThread(HandlerThread handlerThread) {
            try {
                if (StackSizeFix.isStackSizeFixNeeded()) {
                    StackSizeFix.reduceStackSize(handlerThread);
                }
            } catch (Throwable e) {
                LuBanMgr.getNonFatalTracker().report(e);
            }
            handlerThread.start();
        }
    };

    public static ThreadEntity Main = new ThreadEntity() {
        @Override
        public void onInit() {
            // The main looper is already running, so no thread is started here.
            init(Looper.getMainLooper());
        }
    };

    public static void runOnVNodeProcessingThread(Runnable runnable) {
        VNodeProcessing.run(runnable);
    }

    public static void runOnBindingThread(Runnable runnable) {
        Binding.run(runnable);
    }

    public static void runOnUiThread(Runnable runnable) {
        Main.run(runnable);
    }

    public static void postOnUiThread(Runnable runnable) {
        Main.post(runnable);
    }

    public static boolean isOnMainThread() {
        return Main.isCurrentThread();
    }

    public static abstract class ThreadEntity {

        /**
         * Milliseconds handleIdle may spend before it starts checking whether it should yield.
         */
        private static final long MIN_ALLOWED_TIME = 10;
        /**
         * Budget on devices before M: once it is used up, handleIdle sends itself a wake-up and
         * stops.
         */
        private static final long FRAME_TIME = 16; // 16ms
        private final Queue<Runnable> idleQueue = new ConcurrentLinkedQueue<>();
        private volatile Thread thread;
        private volatile Handler handler;
        /**
         * Set on the looper's own thread by the task that init posts. It stays null until that
         * task runs, which handleIdle checks for.
         */
        private MessageQueue messageQueue;
        /**
         * Set when a wake-up message has been sent, so repeated runOnIdle calls from other threads
         * send only one message until handleIdle clears the flag.
         */
        private volatile boolean waitingIdleTrigger;

        /**
         * Double-checked locking on the volatile handler makes onInit run once per entity even
         * when threads race. init writes thread before handler, so a caller that sees a non-null
         * handler also sees thread.
         */
        public void ensureInit() {
            if (handler == null) {
                synchronized (this) {
                    if (handler == null) {
                        onInit();
                    }
                }
            }
        }

        public void init(Looper looper) {
            thread = looper.getThread();
            handler = new SafeHandler(looper);
            // Looper.myQueue returns the calling thread's queue, so the idle handler is registered
            // from a task posted to the looper's own thread.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    boolean onMainThread = Looper.getMainLooper() == Looper.myLooper();
                    if (onMainThread) {
                        Tracer.begin("run", "com/dalveren/leego/renderv3/vaf/virtualview/helper/ThreadUtils$ThreadEntity$1",
                                "runnable");
                    }
                    messageQueue = Looper.myQueue();
                    messageQueue.addIdleHandler(new MessageQueue.IdleHandler() {

                        @Override
                        public boolean queueIdle() {
                            handleIdle();
                            // Returning true keeps the idle handler registered for every later
                            // idle period.
                            return true;
                        }
                    });
                    if (onMainThread) {
                        Tracer.end("run", "com/dalveren/leego/renderv3/vaf/virtualview/helper/ThreadUtils$ThreadEntity$1",
                                "runnable");
                    }
                }
            });
        }

        public boolean isCurrentThread() {
            ensureInit();
            return Thread.currentThread() == thread;
        }

        public void post(Runnable runnable) {
            ensureInit();
            handler.post(runnable);
        }

        public void postAtFrontOfQueue(Runnable runnable) {
            ensureInit();
            handler.postAtFrontOfQueue(runnable);
        }

        public void postDelayed(Runnable runnable, long delayed) {
            ensureInit();
            handler.postDelayed(runnable, delayed);
        }

        public void remove(Runnable runnable) {
            ensureInit();
            handler.removeCallbacks(runnable);
        }

        public void run(Runnable runnable) {
            ensureInit();
            if (isCurrentThread()) {
                runnable.run();
            } else {
                post(runnable);
            }
        }

        public void runOnIdle(Runnable runnable) {
            ensureInit();
            idleQueue.add(runnable);

            // On the entity's own thread, the idle handler fires once the current messages finish.
            // From any other thread, an empty message wakes the looper, and its next idle period
            // runs handleIdle.
            if (!isCurrentThread() && !waitingIdleTrigger) {
                waitingIdleTrigger = true;
                handler.sendEmptyMessage(0);
            }
        }

        public void handleIdle() {
            // Cleared first so that a runOnIdle call made during the drain can request another
            // wake-up.
            waitingIdleTrigger = false;

            if (idleQueue.isEmpty()) {
                return;
            }

            if (DREViewBase.DETAIL_TRACE) {
                TraceCompat.beginSection("handleIdle");
            }

            long startTime = SystemClock.uptimeMillis();
            for (; ; ) {
                if (idleQueue.isEmpty()) {
                    break;
                }
                // Example: tasks run freely for the first 10 ms. At 11 ms on M or later, the loop
                // stops if other messages are pending or messageQueue is still unset, leaving the
                // rest for the next idle period. Before M, it keeps going until 16 ms, then sends
                // a wake-up and stops.
                long cost = SystemClock.uptimeMillis() - startTime;
                // Past the budget, stop as soon as the queue has other work pending
                if (cost > MIN_ALLOWED_TIME) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (messageQueue == null || !messageQueue.isIdle()) {
                            break;
                        }
                    } else {
                        if (cost >= FRAME_TIME) {
                            handler.sendEmptyMessage(0);
                            break;
                        }
                    }
                }
                Runnable runnable = idleQueue.poll();
                if (runnable != null) {
                    runnable.run();
                }
            }

            if (DREViewBase.DETAIL_TRACE) {
                TraceCompat.endSection();
            }
        }

        abstract public void onInit();
    }
}
