/*
 * Requests an upload id over OkHttp and reports it through UploadIdCallback. enqueueRequest sends
 * the request asynchronously and resends the same request after a network failure or a non-2xx
 * status until retryCount passes uploadOption.retryCount. A 2xx JSON answer counts as success only
 * when code is 0 and data holds an objectName equal to uploadTask.fileId and a non-empty uploadId.
 * Other outcomes are reported with success false and a null id.
 */
package com.dalveren.mms.mmsgenericuploader.signaling;

import android.text.TextUtils;

import androidx.camera.core.impl.k0;

import com.dalveren.mms.mmsgenericuploader.log.UploadLogger;
import com.dalveren.mms.mmsgenericuploader.sdkmanager.UploadManager;
import com.dalveren.mms.mmsgenericuploader.ussupload.UploadParams;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

public final class UploadIdClient
{
    public final UploadParams uploadTask;
    public final UploadManager.UploadOption uploadOption;
    public final UploadLogger logger;
    /**
     * newCall is invoked on it with no null check, so it must be set before enqueueRequest.
     */
    public OkHttpClient httpClient;
    /**
     * Raised by network failures and non-2xx answers and not reset here, so one budget of
     * uploadOption.retryCount resends covers the whole instance.
     */
    public int retryCount;
    public UploadIdCallback callback;

    public UploadIdClient(UploadParams uploadTask, UploadManager.UploadOption option) {
        this.uploadTask = uploadTask;
        this.uploadOption = option;
        this.retryCount = 0;
        this.logger = UploadLogger.getInstance();
    }

    public final void enqueueRequest(final Request request) {
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                retryCount ++;
                logger.log2("debug", "MMSGU_UploadIdClient", "GetUploadIdClient",
                        "doSendRequest, onFailure",
                        "e:" + e + ", mRetryCount:" + retryCount + ",mUploadOption.retryCount:" +
                                uploadOption.retryCount, Thread.currentThread().getName());
                // With uploadOption.retryCount = 1, the first failure resends and the second is
                // reported, so at most two sends are made.
                if (retryCount <= uploadOption.retryCount) {
                    enqueueRequest(request);
                } else {
                    // The callback is invoked through a cast to k0, so it must be of that type.
                    if (callback != null) {
                        String message = e.toString();
                        // DNS and timeout failures get their own error codes
                        int errorCode = 99999;
                        // The lowercased exception text decides: "unable to resolve host" gives
                        // 91001, otherwise "timeout" gives 91002, otherwise 99999.
                        if (message.toLowerCase().contains("unable to resolve host")) {
                            errorCode = 91001;
                        } else if (message.toLowerCase().contains("timeout")) {
                            errorCode = 91002;
                        }
                        ((k0) callback).e(message, errorCode, false, null);
                    }
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                logger.log2("debug", "MMSGU_UploadIdClient", "GetUploadIdClient",
                        "doSendRequest, onResponse", "response:" + response, Thread.currentThread().getName());
                if (!response.isSuccessful()) {
                    // Closed before the resend so the connection is released.
                    response.close();
                    retryCount ++;
                    logger.log2("debug", "MMSGU_UploadIdClient", "GetUploadIdClient",
                            "doSendRequest, onResponse", "mRetryCount:" + retryCount + ", mUploadOption.retryCount:" +
                                    uploadOption.retryCount, Thread.currentThread().getName());
                    if (retryCount <= uploadOption.retryCount) {
                        enqueueRequest(request);
                    } else {
                        // After the last retry, the HTTP status and reason phrase are reported as
                        // code and message.
                        if (callback != null) {
                            ((k0) callback).e(response.message(), response.code(), false, null);
                        }
                    }
                } else {
                    ResponseBody responseBody = response.body();
                    if (responseBody != null) {
                        try {
                            String responseMessage = responseBody.string();
                            logger.log2("debug", "MMSGU_UploadIdClient", "GetUploadIdClient",
                                    "doSendRequest, onResponse", "responseBody:" + responseMessage, Thread.currentThread().getName());
                            JSONObject result = new JSONObject(responseMessage);
                            // A missing code reads as -1, and optString gives "" for absent keys.
                            int code = result.optInt("code", -1);
                            JSONObject data = result.optJSONObject("data");
                            if (code == 0 && data != null) {
                                String objectName = data.optString("objectName", "");
                                String uploadId = data.optString("uploadId", "");
                                // For example, objectName "a" with fileId "a" and uploadId "u1"
                                // reports ("Ok", 0, true, "u1"), while objectName "b" reports
                                // 99999 with both names in the message.
                                if (TextUtils.equals(objectName, uploadTask.fileId) && !TextUtils.isEmpty(uploadId)) {
                                    ((k0) callback).e("Ok", code, true, uploadId);
                                    return;
                                }
                                ((k0) callback).e("object name no match, objectName:" + objectName + ", fileId:" +
                                        uploadTask.fileId, 99999, false, null);
                                return;
                            }
                            // A nonzero code, or code 0 without data, passes the raw body text as
                            // the message along with the server's code.
                            if (callback != null) {
                                ((k0) callback).e(responseMessage, code, false, null);
                            }
                        } catch (Exception e) {
                            // Read and JSON errors are reported as 99999 with the exception text.
                            if (callback != null) {
                                ((k0) callback).e(e.toString(), 99999, false, null);
                            }
                        }
                    } else {
                        // A 2xx answer without a body is not retried.
                        if (callback != null) {
                            ((k0) callback).e("response body is null!", 99999, false, null);
                        }
                    }
                }
            }
        });
    }

    /**
     * Called on OkHttp's callback threads, never on the thread that called enqueueRequest.
     */
    public interface UploadIdCallback
    {
        /** The server's answer: its message and code, whether it succeeded, and the upload id it gave. */
        void e(String message, int code, boolean success, String uploadId);
    }
}
