/*
 * Runs a prepared script in the emitter's WebView when posted to the main handler, reading the
 * weak reference only at run time so a WebView collected in the meantime is skipped.
 */
package com.dalveren.web.sdk.bridge.internal;

import android.os.Looper;

import com.dalveren.monitor.trace.Tracer;

public final class EvaluateJsRunnable implements Runnable {
    public final WebEventEmitter emitter;
    public final String script;

    public EvaluateJsRunnable(WebEventEmitter emitter, String str) {
        this.emitter = emitter;
        this.script = str;
    }

    @Override
    public final void run() {
        boolean isMainThread = Looper.getMainLooper() == Looper.myLooper();
        // Trace spans open only on the main thread, and the same flag guards the end, so begin and
        // end always pair.
        if (isMainThread) {
            Tracer.begin("run",
                    "com/dalveren/web/sdk/bridge/internal/WebEventEmitter$1", "runnable");
        }
        WebEventEmitter emitter = this.emitter;
        if (emitter.view != null && emitter.view.get() != null) {
            emitter.view.get().evaluateJavascript(this.script, null);
        }
        if (isMainThread) {
            Tracer.end("run",
                    "com/dalveren/web/sdk/bridge/internal/WebEventEmitter$1", "runnable");
        }
    }
}
