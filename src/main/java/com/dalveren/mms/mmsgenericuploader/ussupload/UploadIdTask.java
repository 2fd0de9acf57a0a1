/*
 * Delivers the result of the upload-id request to the uploader. On success with a non-empty id, it
 * stores the id, has the uploader build its slice list and starts the serial upload at slice 0.
 * Otherwise the listener gets the passed error code and message with stage GetUploadId.
 */
package com.dalveren.mms.mmsgenericuploader.ussupload;

import android.text.TextUtils;

import com.dalveren.mms.mmsgenericuploader.ussupload.FileUploader.UploadListener;

public final class UploadIdTask implements Runnable {

    public final SliceUploader uploader;
    public final boolean success;
    public final String uploadId;
    public final int errorCode;
    public final String errorMessage;

    public UploadIdTask(int errorCode, SliceUploader uploader, String uploadId, String errorMessage, boolean success) {
        this.uploader = uploader;
        this.success = success;
        this.uploadId = uploadId;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    @Override
    public final void run() {
        SliceUploader uploader = this.uploader;
        boolean success = this.success;
        String uploadId = this.uploadId;
        int errorCode = this.errorCode;
        String errorMessage = this.errorMessage;
        // A success flag with an empty or null id is treated as a failure and reported with the
        // passed code and message.
        if (success && !TextUtils.isEmpty(uploadId)) {
            uploader.uploadId = uploadId;
            uploader.buildSliceData();
            // If buildSliceData leaves slices null, no slice is posted and this task reports
            // nothing.
            if (uploader.slices != null) {
                uploader.postSlice(0);
            }
        } else {
            FileUploadResult result = uploader.buildFileUploadResult(errorCode, errorMessage, null, UploadStage.GetUploadId);
            UploadListener listener = uploader.listener;
            if (listener != null) {
                listener.onComplete(result);
            }
        }
    }
}
