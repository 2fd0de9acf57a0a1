/*
 * Answers the pending save request with a failure carrying code 1 and the given message. It reads
 * module.response when it runs, not when it is built, and does nothing if no response is pending.
 * Tracing brackets the work only on the main thread.
 */
package com.dalveren.app.web.bridge.modules;

import android.os.Looper;

import com.dalveren.app.react.protocol.BridgeResult;
import com.dalveren.app.web.bridge.PendingResponse;
import com.dalveren.monitor.trace.Tracer;

public final class SaveMediaErrorRunnable implements Runnable {
    public final String errorMessage;
    public final SaveMediaToDeviceAlbumModule module;

    @Override
    public void run() {
        final boolean mainThread = Looper.getMainLooper() == Looper.myLooper();
        if (mainThread) {
            Tracer.begin("run", "com/dalveren/app/web/bridge/modules/SaveMediaToDeviceAlbumModule_$2", "runnable");
        }
        SaveMediaToDeviceAlbumModule module = this.module;
        String errorMessage = this.errorMessage;
        PendingResponse response = module.response;
        if (response != null) {
            // Code 1 here differs from the -1 that the base listener uses for thrown exceptions.
            BridgeResult result = BridgeResult.fail(1, errorMessage);
            response.sendResult(com.google.gson.JsonParser.parseString(result.toJson()).getAsJsonObject());
        }
        if (mainThread) {
            Tracer.end("run", "com/dalveren/app/web/bridge/modules/SaveMediaToDeviceAlbumModule_$2", "runnable");
        }
    }

    public SaveMediaErrorRunnable(SaveMediaToDeviceAlbumModule module, String errorMessage) {
        this.module = module;
        this.errorMessage = errorMessage;
    }
}
