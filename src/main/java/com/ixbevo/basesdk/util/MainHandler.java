/*
 * Runs each Runnable carried in a message's obj on the given looper, between begin and end trace
 * calls. A message whose obj is null is traced and does nothing.
 */
package com.ixbevo.basesdk.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dalveren.monitor.trace.Tracer;

public final class MainHandler extends Handler {

    public MainHandler(Looper looper) {
        super(looper);
    }

    /**
     * run the runnable from Message.
     * @param msg the message
     */
    @Override
    public final void handleMessage(Message msg) {
        Tracer.begin("handleMessage", "com/ixbevo/basesdk/util/UILoop$1", "message");
        // msg.obj must be null or a Runnable, because any other type fails this cast.
        Runnable runnable = (Runnable) msg.obj;
        if (runnable != null) {
            runnable.run();
        }
        Tracer.end("handleMessage", "com/ixbevo/basesdk/util/UILoop$1", "message");
    }
}
