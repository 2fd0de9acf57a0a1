/*
 * Drives the outcome of one HTTP upload request. OkHttp results arrive through UploadCallback, and
 * timeouts through postRequest; both are posted to the work-thread handler. There, onFailure,
 * onResponse and onTimeOut all funnel into retryOrFail, which re-enqueues the request on
 * httpClient until the option's retry limit is used up. After that, a FileUploadResult is built
 * and handed to uploadListener. httpClient, uploadListener and call are not set by the constructor
 * and must be assigned before any callback arrives. One retry counter is shared by failures,
 * timeouts and non-2xx replies.
 */
package com.dalveren.mms.mmsgenericuploader.ussupload;

import android.os.Handler;

import com.dalveren.mms.mmsgenericuploader.log.UploadLogger;
import com.dalveren.mms.mmsgenericuploader.sdkmanager.UploadManager;
import com.dalveren.mms.mmsgenericuploader.thread.UploadWorkThread;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

public final class NormalUploader {
    public final UploadParams uploadParams;
    public final UploadManager.UploadOption listener;
    public OkHttpClient httpClient;
    public HashMap<String, String> headers;
    public FileUploader.UploadListener uploadListener;
    public final Handler handler;
    /**
     * Counts retries already made; it is never reset, so every kind of failure draws on the same
     * budget.
     */
    public int retryCount;
    public Call call;
    /**
     * Read both when deciding on a retry and when choosing the result stage.
     */
    public boolean cancelled;
    public final UploadLogger logger;


    public long lastUpdate;


    public NormalUploader(UploadParams uploadParams, UploadManager.UploadOption listener) {
        this.uploadParams = uploadParams;
        this.listener = listener;
        handler = UploadWorkThread.getInstance().getHandler();
        retryCount = 0;
        logger = UploadLogger.getInstance();
        cancelled = false;
        lastUpdate = 0L;
    }



    public final FileUploadResult buildResult(Protocol usedTransport, int errCode, String errMsg) {
        FileUploadResult result = new FileUploadResult();
        result.errCode = errCode;
        result.errMsg = errMsg;
        result.transport = usedTransport;
        result.uploadDomain = uploadParams.uploadDomain;
        result.bucket = uploadParams.bucket;
        // Cancellation outranks the error code, so a cancelled upload with code 0 is still
        // reported as Cancel.
        if (cancelled) {
            result.stage = UploadStage.Cancel;
        } else if (errCode == 0) {
            result.stage = UploadStage.Done;
        } else {
            result.stage = UploadStage.UploadFailed;
        }
        logger.d("MMSGU_NormalUploader", "NormalUploader", "buildUSSFileUploadResult", "result:" + result);
        return result;
    }

    /**
     * Sends the request again while retries are left (the option's retryCount), else reports the
     * failure with the given code and message. A cancelled upload reports its cancel instead.
     */
    private void retryOrFail(Request request, Protocol protocol, int errCode, String errMsg) {
        // e.g. with a limit of 2, the first and second failures resend and the third completes
        // with the error.
        if (!cancelled && retryCount < listener.retryCount) {
            retryCount++;
            logger.d("MMSGU_NormalUploader", "NormalUploader", "retry", "retryCount:" + retryCount + ", reason:" + errMsg);
            // A fresh Call is created for every retry because an OkHttp Call can be executed only
            // once.
            call = httpClient.newCall(request);
            call.enqueue(new UploadCallback(this, request));
            return;
        }
        // A cancelled upload always reports 99999 and "user cancel", whatever the failure was.
        complete(buildResult(protocol, cancelled ? 99999 : errCode, cancelled ? "user cancel" : errMsg));
    }

    /** The connection failed: retried, or reported with code -1. */
    public final void onFailure(Request request, IOException e) {
        // No response exists on a connection failure, so the result carries a null transport.
        retryOrFail(request, null, -1, String.valueOf(e));
    }

    /** A 2xx reply completes the upload; any other status is retried, or reported as the error. */
    public final void onResponse(Response response, Request request) {
        try {
            if (response.isSuccessful()) {
                complete(buildResult(response.protocol(), 0, ""));
            } else {
                retryOrFail(request, response.protocol(), response.code(), response.message());
            }
        } finally {
            // Closing in finally releases the response body on every path, including retries.
            response.close();
        }
    }

    /** The request took too long: the pending call is dropped and the request retried. */
    public final void onTimeOut(Request request) {
        if (call != null) {
            // Cancels the in-flight call before the request is sent again.
            call.cancel();
        }
        retryOrFail(request, null, -2, "time out");
    }

    private void complete(FileUploadResult result) {
        FileUploader.UploadListener current = uploadListener;
        // With no listener set, the result is dropped.
        if (current != null) {
            current.onComplete(result);
        }
    }

    public final void postRequest(final Request request) {
        // post has no delay, so onTimeOut runs as soon as the work thread reaches it.
        handler.post(new Runnable() {
            @Override
            public void run() {
                NormalUploader.this.onTimeOut(request);
            }
        });
    }
}
