package com.dalveren.leego;

import com.dalveren.leego.adapter.http.HttpResponse;
import com.dalveren.leego.context.DREContext;
import com.dalveren.leego.dre.base.log.Logs;

/**
 * The engine's debugger hooks for debuggable builds: a page's context is released from it when the
 * page is destroyed, and the answer to a debug bundle request is reported to it. No debug server
 * is attached in this build, so both only log.
 */
public final class DREDebugger {
    private static final String TAG = "DREDebugger";

    private DREDebugger() {
    }

    public static void release(DREContext context) {
        Logs.i(TAG, "release " + context);
    }

    public static void handleHttpResult(String url, HttpResponse response) {
        Logs.i(TAG, "debug request " + url + " answered " + (response == null ? "nothing" : response.statusCode));
    }
}
