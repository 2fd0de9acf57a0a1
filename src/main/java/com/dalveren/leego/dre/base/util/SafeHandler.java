package com.dalveren.leego.dre.base.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dalveren.leego.dre.base.exception.ExceptionReporter;

/**
 * A Handler whose messages and runnables can't crash their thread: what one of them throws is
 * reported and the looper goes on.
 */
public class SafeHandler extends Handler {

    public SafeHandler(Looper looper) {
        super(looper);
    }

    public SafeHandler(Looper looper, Handler.Callback callback) {
        super(looper, callback);
    }

    @Override
    public void dispatchMessage(Message msg) {
        try {
            super.dispatchMessage(msg);
        } catch (Exception e) {
            ExceptionReporter.INSTANCE.report(e);
        }
    }
}
