/*
 * Runs on the upload handler thread to report attachment progress. It logs the raw byte counts and
 * then reports progress as if the attachment followed the main file, but only while the manager
 * has a listener and is not cancelled.
 */
package com.dalveren.mms.mmsgenericuploader.sdkmanager;

import app.text.SpanTextFormatter;

import com.dalveren.mms.mmsgenericuploader.log.UploadLogger;
import com.dalveren.mms.mmsgenericuploader.uploader.UploadCallbackAdapter;

final public class AttachProgressTask implements Runnable {
    public final long uploadedBytes, totalBytes;
    public final AttachUploadCallback owner;

    public AttachProgressTask(AttachUploadCallback owner, long uploadedBytes, long totalBytes) {
        this.owner = owner;
        this.uploadedBytes = uploadedBytes;
        this.totalBytes = totalBytes;
    }

    @Override
    public void run() {
        UploadLogger.log("debug", "MMSGU_WSManager", "WSUploadManager", "uploadAttachFile_onProgress", "uploadedBytes:" + uploadedBytes + ", totalBytes:" + totalBytes, SpanTextFormatter.currentThreadName(owner.uploadTask.logger));
        // Progress is offset by fileSize so the count continues after the main file. For example,
        // fileSize 1000, attachFileSize 200 and uploadedBytes 50 give onProgress(1050, 1200,
        // fileIndex); totalBytes is only logged.
        if (owner.uploadTask.listener != null && !owner.uploadTask.cancelled) {
            ((UploadCallbackAdapter) owner.uploadTask.listener).onProgress(owner.uploadTask.uploadParams.fileSize + uploadedBytes, owner.uploadTask.uploadParams.fileSize + owner.uploadTask.uploadParams.attachFileSize, owner.uploadTask.uploadParams.fileIndex);
        }
    }
}
