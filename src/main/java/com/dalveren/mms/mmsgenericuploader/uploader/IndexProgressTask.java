/*
 * A Runnable posted by HandlerCallbackImpl.onProgress(long, long, int). On the work thread it logs
 * one file's progress together with the current thread name, then forwards the same three values
 * to the listener. It does not read the uploader's cancelled flag, so per-file progress still
 * reaches the listener after a cancel.
 */
package com.dalveren.mms.mmsgenericuploader.uploader;

import app.text.SpanTextFormatter;

import com.dalveren.mms.mmsgenericuploader.UploadListener;
import com.dalveren.mms.mmsgenericuploader.log.UploadLogger;

public final class IndexProgressTask implements Runnable {
    public final HandlerCallbackImpl handlerCallback;
    public final long uploadedBytes;
    public final long fileSize;
    public final int curIndex;
    public final UploadListener callback;

    @Override
    public final void run() {

        UploadLogger.log2("info", "MMSGU_Impl", "GenericUploaderImpl", "onProgress", "uploadedBytes:"
                + uploadedBytes
                + " ,fileSize:"
                + fileSize
                + " ,curIndex:"
                + curIndex, SpanTextFormatter.currentThreadName(handlerCallback.impl.logger));

        // A null listener is allowed; the progress is then only logged.
        if (callback != null) {
            callback.onProgress(uploadedBytes, fileSize, curIndex);
        }

    }

    public IndexProgressTask(HandlerCallbackImpl handlerCallback, long uploadedBytes, long fileSize, int curIndex,
            UploadListener callback) {
        this.handlerCallback = handlerCallback;
        this.uploadedBytes = uploadedBytes;
        this.fileSize = fileSize;
        this.curIndex = curIndex;
        this.callback = callback;
    }
}
