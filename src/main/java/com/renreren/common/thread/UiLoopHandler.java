/*
 * Main-looper Handler that traces each message it handles and runs the message's obj as a
 * Runnable.
 */
package com.renreren.common.thread;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dalveren.monitor.trace.Tracer;
import com.dalveren.sz.picuploadsdk.Logger2;

public final class UiLoopHandler extends Handler {

    public UiLoopHandler(Looper mainLooper) {
        super(mainLooper);
    }

    @Override
    public void handleMessage(Message msg) {
        Tracer.begin("handleMessage", "com/renreren/common/thread/UILoop$1", "message");
        Logger2.debug("UILoop", "ui handler thread id=" + Thread.currentThread().getId());
        // Messages sent with post() carry a callback that Handler.dispatchMessage runs itself, so
        // they never reach this method. Only messages whose obj is set arrive here, and an obj
        // that is not a Runnable throws ClassCastException.
        Runnable uiCallback = (Runnable) msg.obj;
        if (uiCallback != null) {
            uiCallback.run();
        } else {
            Logger2.warn("UILoop", "UI callback is null");
        }
        Tracer.end("handleMessage", "com/renreren/common/thread/UILoop$1", "message");
    }

}
