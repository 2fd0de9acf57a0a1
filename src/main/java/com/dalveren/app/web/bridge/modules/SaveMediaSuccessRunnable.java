/*
 * Answers the pending save request with success: error 0, an empty errorMessage, and mediaLocalUri
 * set to the saved item's uri string. The response is read when the runnable runs, and nothing is
 * sent if none is pending. Tracing runs only on the main thread.
 */
package com.dalveren.app.web.bridge.modules;

import android.net.Uri;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.dalveren.app.web.bridge.PendingResponse;
import com.dalveren.monitor.trace.Tracer;

public final class SaveMediaSuccessRunnable implements Runnable {
    public final SaveMediaToDeviceAlbumModule module;
    public final Uri mediaUri;

    @Override
    public void run() {
        final boolean mainThread = Looper.getMainLooper() == Looper.myLooper();
        if (mainThread) {
            Tracer.begin("run", "com/dalveren/app/web/bridge/modules/SaveMediaToDeviceAlbumModule_$1", "runnable");
        }
        SaveMediaToDeviceAlbumModule module = this.module;
        Uri mediaUri = this.mediaUri;
        JsonObject result = new JsonObject();
        result.addProperty("error", 0);
        result.addProperty("errorMessage", "");
        // saveToAlbum builds this runnable only with a non-null uri.
        result.addProperty("mediaLocalUri", mediaUri.toString());
        PendingResponse response = module.response;
        if (response != null) {
            response.sendResult(result);
        }
        if (mainThread) {
            Tracer.end("run", "com/dalveren/app/web/bridge/modules/SaveMediaToDeviceAlbumModule_$1", "runnable");
        }
    }

    public SaveMediaSuccessRunnable(SaveMediaToDeviceAlbumModule module, Uri mediaUri) {
        this.module = module;
        this.mediaUri = mediaUri;
    }
}
