/*
 * OkHttp callback for the app/upload_log_info request sent by ChunkUploader.finishUpload. A 2xx
 * reply with a listener set resets the saved progress to 0 and reports configName as done. Any
 * other outcome is only logged.
 */
package com.dalveren.sz.loguploader.net.continuedtransmission;

import androidx.annotation.NonNull;

import com.dalveren.shopeexlog.config.XlogLogger;
import com.dalveren.sz.loguploader.LogUploader;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public final class FinishUploadCallback implements Callback {
    
    public final ChunkUploader uploader;

    public FinishUploadCallback(ChunkUploader uploader) {
        this.uploader = uploader;
    }

    @Override
    public final void onFailure(@NonNull Call call, IOException e) {
        // No retry follows, and the saved progress still points past the last accepted part.
        XlogLogger.logMessage("a", "finishUpload onFailure");
    }

    @Override
    public final void onResponse(@NonNull Call call, @NonNull Response response) {
        if (response.isSuccessful()) {
            XlogLogger.logSimple("a", "finishUpload onResponse successful");
            // The reset happens only when a listener is set. Without one, KEY_LAST_CHUNK and
            // KEY_LAST_UPLOAD_ID keep their last values.
            if (this.uploader.listener != null) {
                this.uploader.stateStore.saveInt(0, "KEY_LAST_CHUNK");
                this.uploader.stateStore.saveInt(0, "KEY_LAST_UPLOAD_ID");
                ChunkUploader.ChunkUploadListener successListener = this.uploader.listener;
                String configName = this.uploader.configName;
                successListener.onUploadFinished(configName);
            }
        } else {
            XlogLogger.logSimple("a", "finishUpload onResponse fail");
        }
        response.close();

    }
}
