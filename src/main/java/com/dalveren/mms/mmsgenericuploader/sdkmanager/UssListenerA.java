/*
 * Passes FileUploader callbacks for a USS upload to the manager's handler. Progress is posted as a
 * ProgressTaskA, dropping the uploader's total. The completion result is posted together with this
 * listener.
 */
package com.dalveren.mms.mmsgenericuploader.sdkmanager;

import androidx.camera.camera2.internal.compat.x;
import com.dalveren.mms.mmsgenericuploader.ussupload.FileUploadResult;
import com.dalveren.mms.mmsgenericuploader.ussupload.FileUploader;

public final class UssListenerA implements FileUploader.UploadListener {

    public final UssUploadManager owner;

    public UssListenerA(UssUploadManager manager) {
        owner = manager;
    }

    @Override
    public void onProgress(long transferred, long total) {
        owner.handler.post(new ProgressTaskA(this, transferred));
    }

    @Override
    public void onComplete(FileUploadResult result) {
        owner.handler.post(new x(10, this, result));
    }
}
