/*
 * Static helpers over Android's looper and frame APIs: one makes an asynchronous Handler, the
 * other runs a Runnable on the next display frame.
 */
package com.dalveren.app.application;

import android.os.Handler;
import android.os.Looper;
import android.view.Choreographer;

public final class ChoreographerHelper {

    public static final class AsyncHandlerHelper {
        public static Handler createAsyncHandler(Looper looper) {
            return Handler.createAsync(looper);
        }
    }

    public static final class FrameCallbackHelper {
        public static void postFrameCallback(Runnable runnable) {
            // Choreographer.getInstance is per thread and needs a Looper on the calling thread, or
            // it throws.
            Choreographer.getInstance().postFrameCallback(new FrameRunnableCallback(runnable));
        }
    }
}
