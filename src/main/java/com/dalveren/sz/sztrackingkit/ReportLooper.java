/*
 * Starts a dedicated background thread with its own looper, named with the current time in
 * milliseconds, and binds a Handler using the supplied callback to it, so posted messages are
 * handled one at a time off the caller's thread.
 */
package com.dalveren.sz.sztrackingkit;

import android.os.Handler;
import android.os.HandlerThread;

import com.dalveren.app.apm.LuBanMgr;
import com.dalveren.app.asm.fix.androidx.StackSizeFix;

public final class ReportLooper {
    public Handler handler;
    public HandlerThread looperThread;

    public ReportLooper(Handler.Callback callback) {
        if (this.looperThread == null || !this.looperThread.isAlive() || this.handler == null) {
            this.looperThread = new HandlerThread("SZTrackingLoopManager" + System.currentTimeMillis());
            try {
                // Stack size is reduced before start(); any failure is reported as non-fatal and
                // the thread still starts.
                if (StackSizeFix.isStackSizeFixNeeded()) {
                    StackSizeFix.reduceStackSize( this.looperThread);
                }
            } catch (Throwable e) {
                LuBanMgr.getNonFatalTracker().report(e);
            }
            this.looperThread.start();
            // getLooper() waits until the started thread has prepared its looper, so start() must
            // come first.
            this.handler = new Handler( this.looperThread.getLooper(), callback);
        }
    }
}
