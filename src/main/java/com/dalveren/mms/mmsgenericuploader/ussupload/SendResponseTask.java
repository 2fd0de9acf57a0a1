/*
 * Processes the HTTP response for one slice and decides whether the upload moves on, retries or
 * ends. A set isRunning flag closes the body and reports a cancel. Otherwise the call leaves
 * pendingTasks, and a non-2xx status spends one unit of the slice's sliceStatus retry counter,
 * either re-posting the request through a DispatchTask or failing with the HTTP code. A 2xx body
 * is parsed as JSON: code 0 records the fid where needed, asks the uploader to post the next slice
 * index and reports progress, while any other code or a parse problem ends the upload with
 * UploadFailed.
 */
package com.dalveren.mms.mmsgenericuploader.ussupload;


import app.text.SpanTextFormatter;
import app.text.MessageFormatter;

import com.dalveren.app.dynamic.activity.viewmodel.DispatchTask;
import com.dalveren.mms.mmsgenericuploader.MediaType2;
import com.dalveren.mms.mmsgenericuploader.log.UploadLogger;
import com.dalveren.mms.mmsgenericuploader.ussupload.FileUploader.UploadListener;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import app.text.StringFormatter;

public final class SendResponseTask implements Runnable {

    public final SliceCallback callback;
    public final Call call;
    public final Response response;
    public final SliceData slice;
    public final Request request;

    public SendResponseTask(SliceCallback callback, Call call, Response response, SliceData slice, Request request) {
        this.callback = callback;
        this.call = call;
        this.response = response;
        this.slice = slice;
        this.request = request;
    }

    @Override
    public final void run() {
        SliceCallback callback = this.callback;
        Call call = this.call;
        Response response = this.response;
        SliceData slice = this.slice;
        Request request = this.request;
        SliceUploader uploader = callback.uploader;
        if (uploader.isRunning) {
            UploadLogger.log2("debug", "MMSGU_SliceUploader", "SliceUploader", "doSendRequest",
                    "send request but user cancel task, stop upload!", SpanTextFormatter.currentThreadName(uploader.logger));
            // The body is closed here because nothing reads it on the cancel path, and closing
            // releases the underlying connection.
            if (response.body() != null) response.body().close();
            FileUploadResult result = callback.uploader.buildFileUploadResult(99999, "user cancel", null, UploadStage.Cancel);
            UploadListener listener = callback.uploader.listener;
            if (listener != null) {
                listener.onComplete(result);
            }
        } else {
            try {
                // The logged copy drops the Authorization header so the token does not reach the
                // log; contentLength can throw IOException, which is handled just below.
                Request sentRequest = call.request().newBuilder().removeHeader("Authorization").build();
                String message = "request:" + sentRequest + ", headers:" + sentRequest.headers()
                        + ", requestBodyLength:" + call.request().body().contentLength();
                String name = Thread.currentThread().getName();
                UploadLogger.log2("debug", "MMSGU_SliceUploader", "SliceUploader",
                        "doSendRequest_onResponse", message, name);
            } catch (IOException exception) {
                UploadLogger logger = callback.uploader.logger;
                UploadLogger.log2("debug", "MMSGU_SliceUploader", "SliceUploader",
                        "doSendRequest_onResponse", ", parse exception:" + exception,
                        SpanTextFormatter.currentThreadName(logger));
            }
            callback.uploader.pendingTasks.remove(call);
            UploadLogger logger = callback.uploader.logger;
            UploadLogger.log2("debug", "MMSGU_SliceUploader", "SliceUploader", "doSendRequest_onResponse",
                    "response:" + response + ", protocol:" + response.protocol() + ", call list size:"
                            + callback.uploader.pendingTasks.size(),
                    SpanTextFormatter.currentThreadName(logger));
            // isSuccessful is OkHttp's 2xx check, so a 4xx or 5xx status takes the same retry path
            // as a transport failure.
            if (!response.isSuccessful()) {
                // Closed before retrying because an unsuccessful body is never read and would
                // otherwise hold the connection.
                if (response.body() != null) response.body().close();
                slice.sliceStatus++;
                UploadLogger retryLogger = callback.uploader.logger;
                UploadLogger.log2("debug", "MMSGU_SliceUploader", "SliceUploader", "doSendRequest_onResponse",
                        StringFormatter.builderOf("retryCount::").append(slice.sliceStatus).append(", mUploadOption.retryCount:")
                                .append(callback.uploader.uploadOption.retryCount).toString(),
                        SpanTextFormatter.currentThreadName(retryLogger));
                int retries = slice.sliceStatus;
                SliceUploader target = callback.uploader;
                // Same bound as SendFailureTask: a retry is posted while the incremented counter
                // is at most retryCount, so with retryCount 0 the first bad status already fails.
                if (retries <= target.uploadOption.retryCount) {
                    target.handler.post(new DispatchTask(3, target, request, slice));
                } else {
                    String message = StringFormatter.builderOf("uss slice upload request connection failed, slice index:")
                            .append(slice.sliceIndex).toString();
                    // The final failure carries the HTTP status code itself, for example 503,
                    // rather than a fixed code.
                    FileUploadResult result = callback.uploader.buildFileUploadResult(response.code(), message, null,
                            UploadStage.UploadFailed);
                    UploadListener listener = callback.uploader.listener;
                    if (listener != null) {
                        listener.onComplete(result);
                    }
                }
            } else {
                ResponseBody body = response.body();
                // The negotiated protocol of the latest successful slice response is kept on the
                // uploader.
                callback.uploader.protocol = response.protocol();
                if (body != null) {
                    try {
                        // string() reads the whole body and closes it, so the body must not be
                        // read again after this line.
                        String content = body.string();
                        String message = "responseBody:" + content;
                        String name = Thread.currentThread().getName();
                        UploadLogger.log2("debug", "MMSGU_SliceUploader", "SliceUploader",
                                "doSendRequest_onResponse", message, name);
                        JSONObject object = new JSONObject(content);
                        // optInt yields 0 when "code" is absent or not numeric, so a body without
                        // a code field counts as success.
                        int code = object.optInt("code");
                        String errorMessage = object.optString("message");
                        if (code == 0) {
                            // Non-attach image slices are merged by eTag, so no fid is read for
                            // them; every other slice must return a data object, whose fid is
                            // stored on the slice and later listed in the video and audio merge
                            // body.
                            if (slice.mimeType == MediaType2.IMAGE && !slice.isAttachFile) {
                                callback.uploader.postSlice(slice.sliceIndex + 1);
                            } else {
                                JSONObject data = object.optJSONObject("data");
                                if (data != null) {
                                    slice.fid = data.optString("fid");
                                    callback.uploader.postSlice(slice.sliceIndex + 1);
                                } else {
                                    String failure = "response body data from sever is null, slice index:" + slice.sliceIndex;
                                    FileUploadResult result = callback.uploader.buildFileUploadResult(99999, failure, null,
                                            UploadStage.UploadFailed);
                                    UploadListener listener = callback.uploader.listener;
                                    if (listener != null) {
                                        listener.onComplete(result);
                                    }
                                    // The early return skips the progress report below, since the
                                    // upload has already ended.
                                    return;
                                }
                            }
                            SliceUploader target = callback.uploader;
                            UploadListener listener = target.listener;
                            if (listener != null) {
                                // Progress is reported after postSlice returns: uploadedBytes
                                // grows by this slice's byte count, for example from 0 to 1048576
                                // for a 1 MiB first slice, and is sent with the total fileSize.
                                long sliceLength = slice.sliceBytes.length;
                                listener.onProgress(target.uploadedBytes += sliceLength, target.params.fileSize);
                            }
                        } else {
                            // A non-zero server code ends the upload with that code and the
                            // server's message.
                            FileUploadResult result = callback.uploader.buildFileUploadResult(code, errorMessage, null,
                                    UploadStage.UploadFailed);
                            UploadListener listener = callback.uploader.listener;
                            if (listener != null) {
                                listener.onComplete(result);
                            }
                        }
                    } catch (Exception exception) {
                        UploadLogger errorLogger = callback.uploader.logger;
                        UploadLogger.log2("debug", "MMSGU_SliceUploader", "SliceUploader",
                                "doSendRequest_onResponse", MessageFormatter.concat("parse responseBody e:", exception),
                                SpanTextFormatter.currentThreadName(errorLogger));
                        FileUploadResult result = callback.uploader.buildFileUploadResult(99999,
                                "parse responseBody failed, slice index:" + slice.sliceIndex, null, UploadStage.UploadFailed);
                        UploadListener listener = callback.uploader.listener;
                        if (listener != null) {
                            listener.onComplete(result);
                        }
                    }
                } else {
                    // A successful status with no body cannot be confirmed, so it ends the upload
                    // rather than retrying.
                    FileUploadResult result = callback.uploader.buildFileUploadResult(99999, "response body is null", null,
                            UploadStage.UploadFailed);
                    UploadListener listener = callback.uploader.listener;
                    if (listener != null) {
                        listener.onComplete(result);
                    }
                }
            }
        }
    }
}
