/*
 * Handles an OkHttp transport failure for one slice request. When the uploader's isRunning flag is
 * set it reports a cancel result. Otherwise it drops the call from pendingTasks and bumps the
 * slice's sliceStatus counter. While that counter stays within uploadOption.retryCount it re-posts
 * the same request and slice through a DispatchTask; past that, it reports an UploadFailed result
 * whose code is picked from the exception text.
 */
package com.dalveren.mms.mmsgenericuploader.ussupload;

import app.text.SpanTextFormatter;

import com.dalveren.app.dynamic.activity.viewmodel.DispatchTask;
import com.dalveren.mms.mmsgenericuploader.log.UploadLogger;
import com.dalveren.mms.mmsgenericuploader.ussupload.FileUploader.UploadListener;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;

import app.text.StringFormatter;

public final class SendFailureTask implements Runnable {

    public final SliceCallback callback;
    public final Call call;
    public final IOException exception;
    public final Request request;
    public final SliceData slice;

    public SendFailureTask(SliceCallback callback, Call call, SliceData slice, Request request, IOException exception) {
        this.callback = callback;
        this.call = call;
        this.slice = slice;
        this.request = request;
        this.exception = exception;
    }

    @Override
    public final void run() {
        SliceCallback callback = this.callback;
        Call call = this.call;
        SliceData slice = this.slice;
        Request request = this.request;
        IOException exception = this.exception;
        SliceUploader uploader = callback.uploader;
        boolean running = uploader.isRunning;
        // Default code for a final failure whose message matches none of the known connection
        // texts checked below.
        int errorCode = 99999;
        // A set isRunning flag is treated as a cancel: the failed call is neither retried nor
        // removed from pendingTasks, and the listener gets code 99999 with stage Cancel.
        if (running) {
            UploadLogger.log2("debug", "MMSGU_SliceUploader", "SliceUploader", "doSendRequest",
                    "send request but user cancel task, stop upload!", SpanTextFormatter.currentThreadName(uploader.logger));
            FileUploadResult result = callback.uploader.buildFileUploadResult(99999, "user cancel", null, UploadStage.Cancel);
            UploadListener listener = callback.uploader.listener;
            if (listener != null) {
                listener.onComplete(result);
            }
        } else {
            uploader.pendingTasks.remove(call);
            // sliceStatus serves as this slice's retry counter and SendResponseTask increments it
            // too, so transport failures and unsuccessful HTTP responses draw on the same budget.
            slice.sliceStatus++;
            UploadLogger logger = callback.uploader.logger;
            UploadLogger.log2("debug", "MMSGU_SliceUploader", "SliceUploader", "doSendRequest_onFailure",
                    StringFormatter.builderOf("call list size:").append(callback.uploader.pendingTasks.size())
                            .append(", retryCount:").append(slice.sliceStatus)
                            .append(", mUploadOption.retryCount:").append(callback.uploader.uploadOption.retryCount)
                            .toString(),
                    SpanTextFormatter.currentThreadName(logger));
            int retries = slice.sliceStatus;
            SliceUploader target = callback.uploader;
            // With retryCount 2 and a counter starting at 0, the first and second failures retry
            // (1 and 2 are not above 2) and the third reports failure, giving at most three sends
            // of the slice.
            if (retries <= target.uploadOption.retryCount) {
                target.handler.post(new DispatchTask(3, target, request, slice));
            } else {
                // The exception's toString is appended to the message so the checks below can
                // match its text case-insensitively.
                String message = StringFormatter.builderOf("uss slice upload request connection failed, slice index:")
                        .append(slice.sliceIndex).append(", e:").append(exception).toString();
                // Map known connection problems to dedicated error codes
                if (message.toLowerCase().contains("unable to resolve host")) {
                    errorCode = 91001;
                } else if (message.toLowerCase().contains("timeout")) {
                    errorCode = 91002;
                } else if (message.toLowerCase().contains("failed to connect to")) {
                    errorCode = 91003;
                }
                FileUploadResult result = callback.uploader.buildFileUploadResult(errorCode, message, null, UploadStage.UploadFailed);
                UploadListener listener = callback.uploader.listener;
                if (listener != null) {
                    listener.onComplete(result);
                }
            }
        }
    }
}
