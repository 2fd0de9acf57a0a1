/*
 * OkHttp callback for the request that deletes an invalid config. A failure or a non-2xx reply is
 * only logged. A 2xx reply tells uploader.listener that uploader.configName is done, just as a
 * finished upload does, but leaves the saved chunk and upload id as they are.
 */
package com.dalveren.sz.loguploader.net.continuedtransmission;

import androidx.annotation.NonNull;

import com.dalveren.shopeexlog.config.XlogLogger;
import com.dalveren.sz.loguploader.LogUploader;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public final class DeleteConfigCallback implements Callback {
    public final ChunkUploader uploader;

    public DeleteConfigCallback(ChunkUploader uploader) {
        this.uploader = uploader;
    }

    @Override
    public final void onFailure(Call call, IOException e) {
        XlogLogger.logSimple("a", "delete invalid config  fail");
    }

    @Override
    public final void onResponse(@NonNull Call call, Response response) {
        if (response.isSuccessful()) {
            XlogLogger.logSimple("a", "delete invalid config  success");
            // The listener (LogUploader's upload callback) is told the config is done.
            if (this.uploader.listener != null) {
                ChunkUploader.ChunkUploadListener successListener = this.uploader.listener;
                String configName = this.uploader.configName;
                successListener.onUploadFinished(configName);
            }
        } else {
            XlogLogger.logSimple("a", "delete invalid config  fail");
        }
        // Every onResponse path ends by closing the response, including the failure branch.
        response.close();

    }
}
