/*
 * Provides one lazily created background HandlerThread and a single Handler on its Looper, shared
 * by the uploader classes so their posted work runs one task at a time, in posting order.
 * getInstance builds the instance with double-checked locking. getHandler starts the thread on its
 * first call, after an optional stack-size reduction, and returns the same Handler on every later
 * call.
 */
package com.dalveren.mms.mmsgenericuploader.thread;

import android.os.Handler;
import android.os.HandlerThread;

import com.dalveren.app.apm.LuBanMgr;
import com.dalveren.app.asm.fix.androidx.StackSizeFix;

public final class UploadWorkThread {

    public final HandlerThread workThread = new HandlerThread("mms-upload-work-handler-thread");
    public Handler handler;

    /**
     * Volatile so that a thread passing the unlocked first null check in getInstance also sees a
     * fully constructed instance.
     */
    public static volatile UploadWorkThread instance;

    public static UploadWorkThread getInstance() {
        if (instance == null) {
            synchronized (UploadWorkThread.class) {
                if (instance == null) {
                    instance = new UploadWorkThread();
                }
            }
        }
        return instance;
    }

    public final Handler getHandler() {

        if (handler == null) {
            Thread thread = workThread;
            // apply the stack size fix before starting the thread, reporting any failure
            try {
                if (StackSizeFix.isStackSizeFixNeeded()) {
                    StackSizeFix.reduceStackSize(thread);
                }
            } catch (Throwable e) {
                LuBanMgr.getInstance().reportException(e);
            }
            // Stack size can only be changed before start, so the fix runs first. getLooper then
            // waits until the started thread has prepared its Looper.
            thread.start();
            handler = new Handler(workThread.getLooper());
        }
        return handler;
    }
}
