/*
 * Relays the SDK's main-file callbacks to the owning WsUploadManager by posting each one as a task
 * on its handler. The File is kept so the result task receives it along with the JSON result.
 */
package com.dalveren.mms.mmsgenericuploader.sdkmanager;

import androidx.camera.core.h1;

import java.io.File;
import java.util.HashSet;

import org.json.JSONObject;

public final class FileUploadCallback extends androidx.transition.q {
    public final WsUploadManager uploadTask;
    public final File file;

    public FileUploadCallback(WsUploadManager uploadTask, File file) {
        this.uploadTask = uploadTask;
        this.file = file;
    }

    @Override
    public void g(HashSet<String> progress) {
        // Copies the set so the posted task works on a snapshot that later changes by the caller
        // cannot touch.
        HashSet<String> newProgress = new HashSet<>(progress);
        uploadTask.handler.post(new h1(11, this, newProgress));
    }

    @Override
    public void e(long current, long total) {
        uploadTask.handler.post(new FileProgressTask(this, current, total));
    }

    @Override
    public void i(JSONObject result) {
        uploadTask.handler.post(new DispatchRunnable(0, this, result, file));
    }
}
