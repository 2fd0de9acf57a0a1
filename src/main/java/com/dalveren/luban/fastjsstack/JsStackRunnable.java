/*
 * Asks FastJSStack for a JS stack of a given thread, starting from a given time and using the
 * supplied frame list, then resumes a waiting coroutine continuation with the returned long.
 */
package com.dalveren.luban.fastjsstack;

import android.os.Looper;

import com.dalveren.luban.base.logger.LLog;
import com.dalveren.monitor.trace.Tracer;

import java.util.LinkedList;

import kotlin.coroutines.Continuation;

public final class JsStackRunnable implements Runnable {
    public final Continuation<Long> continuation;
    public final LinkedList<String> frames;
    public final long startTimeMs;
    public final Thread thread;

    public JsStackRunnable(Thread thread, long startTimeMs, LinkedList frames, Continuation<Long> continuation) {
        this.thread = thread;
        this.startTimeMs = startTimeMs;
        this.frames = frames;
        this.continuation = continuation;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // The same flag decides both Tracer.begin and Tracer.end, so the trace is opened and
        // closed only on the main thread and the two calls stay paired.
        boolean isMainThread = Looper.getMainLooper() == Looper.myLooper();
        if (isMainThread) {
            Tracer.begin("run", "com/dalveren/luban/fastjsstack/JSProfile$getJSStack$stackStartTime$1$1", "runnable");
        }
        long jsStack;
        // For example, a startTimeMs of 1500 reaches getJSStack as 1,500,000,000; the frames list
        // is passed along unchanged.
        try {
            // start time is given in milliseconds, the native side expects nanoseconds
            jsStack = FastJSStack.INSTANCE.getJSStack(this.thread.getId(), this.startTimeMs * ((long) 1000000), this.frames);
        } catch (Throwable e) {
            // Any Throwable is logged under the JS_FRAME_GRAPH tag and turned into a result of 0,
            // so the continuation is still resumed.
            LLog.INSTANCE.error("JS_FRAME_GRAPH", e, "");
            jsStack = 0L;
        }
        Long result = jsStack;
        // Passes the boxed Long as the success value; each run resumes the continuation once, and
        // the trace closes only after resumeWith returns.
        this.continuation.resumeWith(result);
        if (isMainThread) {
            Tracer.end("run", "com/dalveren/luban/fastjsstack/JSProfile$getJSStack$stackStartTime$1$1", "runnable");
        }
    }
}
