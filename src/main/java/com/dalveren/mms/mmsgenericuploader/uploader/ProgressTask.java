/*
 * A Runnable posted by HandlerCallbackImpl.onProgress(long, long). On the work thread it logs the
 * batch-wide byte totals and forwards them to the listener. The cancelled flag is read when the
 * task runs, not when it was posted, so progress queued before a cancel but run after it is
 * dropped.
 */
package com.dalveren.mms.mmsgenericuploader.uploader;

import app.text.SpanTextFormatter;

import com.dalveren.mms.mmsgenericuploader.UploadListener;
import com.dalveren.mms.mmsgenericuploader.log.UploadLogger;

public final class ProgressTask implements Runnable {
    public final HandlerCallbackImpl handlerCallback;
    public final long totalUploadedBytes;
    public final long totalBytes;
    public final UploadListener callback;

    @Override
    public final void run() {

        // The log line is written even when the forward below is suppressed, so cancelled uploads
        // still leave progress in the log.
        UploadLogger.log2("info", "MMSGU_Impl", "GenericUploaderImpl", "onProgress", "totalUploadedBytes:"
                + totalUploadedBytes
                + " ,totalBytes:"
                + totalBytes, SpanTextFormatter.currentThreadName(handlerCallback.impl.logger));
        // 取消后屏蔽进度
        if (callback != null && !handlerCallback.impl.cancelled) {
            callback.onProgress(totalUploadedBytes, totalBytes);
        }

    }

    public ProgressTask(HandlerCallbackImpl handlerCallback, long totalUploadedBytes, long totalBytes,
            UploadListener callback) {
        this.handlerCallback = handlerCallback;
        this.totalUploadedBytes = totalUploadedBytes;
        this.totalBytes = totalBytes;
        this.callback = callback;
    }
}
