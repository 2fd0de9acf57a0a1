/*
 * FileUploader listener that keeps a FileUploadResult given at construction. Each progress value,
 * without the total, is posted to the owning manager's handler. On completion the stored result
 * and the new one are posted there together with this listener.
 */
package com.dalveren.mms.mmsgenericuploader.sdkmanager;

import com.dalveren.app.apm.anr.AnrDelayedTask;
import com.dalveren.mms.mmsgenericuploader.ussupload.FileUploadResult;
import com.dalveren.mms.mmsgenericuploader.ussupload.FileUploader;

public final class UssListenerC implements FileUploader.UploadListener {

    public final UssUploadManager owner;
    public final FileUploadResult task;

    public UssListenerC(UssUploadManager manager, FileUploadResult task) {
        owner = manager;
        this.task = task;
    }

    @Override
    public void onProgress(long transferred, long total) {
        owner.handler.post(new AnrDelayedTask(transferred, this, 1));
    }

    @Override
    public void onComplete(FileUploadResult result) {
        owner.handler.post(new com.facebook.internal.e(6, this, task, result));
    }
}
