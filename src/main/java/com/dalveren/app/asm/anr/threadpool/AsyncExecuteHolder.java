/*
 * Owns one background looper thread, started when the class loads, onto which the executor
 * wrappers in this package post submissions made on the main thread. isMainThread and
 * isThreadPoolAsyncEnabled together decide whether a submission is deferred, and both are
 * evaluated afresh on every call.
 */
package com.dalveren.app.asm.anr.threadpool;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.dalveren.app.apm.LuBanMgr;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.application.shopeetask.LaunchConfigStore;
import com.dalveren.app.asm.fix.androidx.StackSizeFix;
import com.dalveren.app.util.ProcessUtil;

public final class AsyncExecuteHolder {
    public static HandlerThread workerThread = new HandlerThread("asyncExecuteWorker");
    public static Handler workerHandler = null;

    static {
        try {
            // A failure while reducing the stack size is only reported, and the thread is still
            // started below.
            if (StackSizeFix.isStackSizeFixNeeded()) {
                StackSizeFix.reduceStackSize(workerThread);
            }
        } catch (Throwable e) {
            LuBanMgr.getNonFatalTracker().report(e);
        }
        // start must come before getLooper: getLooper returns null for a thread that was never
        // started, and for a started one it waits until its looper is ready.
        workerThread.start();
        workerHandler = new Handler(workerThread.getLooper());
    }

    public static boolean isThreadPoolAsyncEnabled() {
        // Any other process gets false without reading the config; otherwise the launch config
        // flag decides, and it is read on every call.
        if (!ProcessUtil.isToppayApp()) {
            return false;
        }
        return LaunchConfigStore.getInstance(ShopeeApplication.getInstance())
                .getBoolean("android_enable_thread_pool_async_execute");
    }

    public static boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }
}
