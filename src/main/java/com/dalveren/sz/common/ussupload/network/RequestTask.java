package com.dalveren.sz.common.ussupload.network;

import com.dalveren.sz.common.ussupload.exception.UploadException;
import com.dalveren.sz.common.ussupload.parser.ResponseParser;
import com.dalveren.sz.common.ussupload.parser.UploadResponse;

import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends one upload request on the dispatcher's pool and hands the parsed reply to the task's
 * result callback. The request's fileName is its URL and its mimeType its HTTP method, as
 * FileUploadSession and SliceMergeTask build them. A failed try is retried while RetryController
 * allows it, up to maxRequests tries; a canceled or paused handle stops the task.
 */
public final class RequestTask<T> implements Runnable {
    private final UploadRequest request;
    private final ResponseParser<T> parser;
    private final UploadTask<UploadRequest> task;
    private final int maxRequests;

    public RequestTask(UploadRequest request, ResponseParser<T> parser, UploadTask<UploadRequest> task, int maxRequests) {
        this.request = request;
        this.parser = parser;
        this.task = task;
        this.maxRequests = maxRequests;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void run() {
        RetryController retryController = new RetryController(maxRequests);
        UploadResponse response = null;
        while (true) {
            if (task.callHandle != null && (task.callHandle.isCanceled() || task.callHandle.paused)) {
                response = new UploadResponse(1017, "canceled");
                break;
            }
            UploadException failure;
            try {
                Request.Builder builder = new Request.Builder().url(request.fileName);
                for (Map.Entry<String, String> header : request.headers.entrySet()) {
                    builder.header(header.getKey(), header.getValue());
                }
                byte[] data = request.data == null ? new byte[0] : request.data;
                builder.method(request.mimeType, new UploadRequestBody(request, data, request.mimeType, task.progressListener));
                Call call = task.client.newCall(builder.build());
                if (task.callHandle != null) {
                    task.callHandle.call = call;
                }
                try (Response httpResponse = call.execute()) {
                    response = parser.parse(httpResponse);
                }
                if (response.httpCode / 100 == 2 && response.code == 0) {
                    if (task.resultCallback != null) {
                        task.resultCallback.onSuccess(request, response);
                    }
                    return;
                }
                failure = new UploadException(response.httpCode / 100 == 2 ? response.code : response.httpCode, response.message);
            } catch (Exception e) {
                response = new UploadResponse(-1, String.valueOf(e.getMessage()));
                failure = new UploadException(-1, response.message, e);
            }
            if (!retryController.shouldRetry(failure, ++request.retryCount)) {
                break;
            }
        }
        if (task.resultCallback != null) {
            task.resultCallback.onFailure(request, response);
        }
    }
}
