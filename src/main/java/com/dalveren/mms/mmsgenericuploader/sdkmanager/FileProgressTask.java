/*
 * Runs on the upload handler thread to report main-file progress. It logs the raw counts and, only
 * when a listener is set and the upload is not cancelled, passes them on with a total that
 * includes the attachment.
 */
package com.dalveren.mms.mmsgenericuploader.sdkmanager;

import app.text.SpanTextFormatter;

import com.dalveren.mms.mmsgenericuploader.log.UploadLogger;
import com.dalveren.mms.mmsgenericuploader.uploader.UploadCallbackAdapter;

final public class FileProgressTask implements Runnable {
    public final long uploadedBytes, totalBytes;
    public final FileUploadCallback owner;

    public FileProgressTask(FileUploadCallback owner, long uploadedBytes, long totalBytes) {
        this.owner = owner;
        this.uploadedBytes = uploadedBytes;
        this.totalBytes = totalBytes;
    }

    @Override
    public void run() {
        UploadLogger.log("debug", "MMSGU_WSManager", "WSUploadManager", "uploadFile_onProgress", "uploadedBytes:" + uploadedBytes + ", totalBytes:" + totalBytes, SpanTextFormatter.currentThreadName(owner.uploadTask.logger));
        // The total takes the attachment size from uploadResult, not uploadParams. For example,
        // 300 sent, fileSize 1000 and attachFileSize 200 give onProgress(300, 1200, fileIndex).
        if (owner.uploadTask.listener != null && !owner.uploadTask.cancelled) {
            ((UploadCallbackAdapter) owner.uploadTask.listener).onProgress(uploadedBytes, owner.uploadTask.uploadParams.fileSize + owner.uploadTask.uploadResult.attachFileSize, owner.uploadTask.uploadParams.fileIndex);
        }
    }
}
