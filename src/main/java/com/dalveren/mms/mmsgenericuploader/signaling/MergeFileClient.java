/*
 * Sends one merge request through OkHttp and turns the outcome into a MergeResult for the
 * MergeCallback. execute rejects a null request, then enqueueRequest sends the request
 * asynchronously and resends it after a network failure or a non-2xx status until retryCount
 * passes uploadOption.retryCount. A 2xx body is read as JSON with code, message and data. For
 * audio, video or autoFid uploads, the server's code is kept only when data carries a non-empty
 * fid.
 */
package com.dalveren.mms.mmsgenericuploader.signaling;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.dalveren.mms.mmsgenericuploader.MediaType2;
import com.dalveren.mms.mmsgenericuploader.log.UploadLogger;
import com.dalveren.mms.mmsgenericuploader.sdkmanager.UploadManager;
import com.dalveren.mms.mmsgenericuploader.util.ErrorCodeUtil;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

public final class MergeFileClient
{
    public final UploadLogger logger;
    public final MergeParams params;
    public final UploadManager.UploadOption uploadOption;
    /**
     * Must be assigned before execute; while it is null, enqueueRequest returns without sending
     * and no result is ever reported.
     */
    public OkHttpClient httpClient;
    /**
     * Starts at 0 and is raised by both network failures and non-2xx answers, and this class never
     * resets it, so every send made by one instance draws on a single budget.
     */
    public int retryCount;
    /**
     * May stay null; each result path checks it, and without a callback results are dropped.
     */
    public MergeCallback callback;
    public Config config;

    public MergeFileClient(MergeParams uploadParams, @NonNull UploadManager.UploadOption option)
    {
        this.params = uploadParams;
        this.uploadOption = option;
        this.retryCount = 0;
        this.logger = UploadLogger.getInstance();
    }

    /**
     * The slice uploader's merge: the request is built from config by the caller; params carries
     * the media type that decides whether the answer must hold a fid.
     */
    public MergeFileClient(Config config, @NonNull UploadManager.UploadOption option)
    {
        // Chaining gives a fresh MergeParams, so params is never null; only mediaType is copied,
        // so autoFid stays false and the fid rule depends on the config's media type alone.
        this(new MergeParams(), option);
        this.config = config;
        this.params.mediaType = config.mediaType;
    }

    /**
     * A null request (no slices or no body) is reported as a failed merge.
     */
    public final void execute(Request request)
    {
        // No HTTP call is made; the callback gets code 99999 at once on the calling thread.
        if (request == null) {
            MergeResult result = new MergeResult();
            result.code = 99999;
            result.message = "merge request is null";
            if (callback != null) {
                callback.onMergeResult(result);
            }
            return;
        }
        enqueueRequest(request);
    }

    public final void enqueueRequest(final Request request)
    {
        if (this.httpClient == null) {
            return;
        }
        this.httpClient.newCall(request).enqueue(new Callback()
        {
            @Override
            public void onFailure(Call call, IOException e)
            {
                retryCount++;
                logger.log2("debug", "MMSGU_MergeClient", "MergeFileClient",
                        "doSendRequest, onFailure",
                        "e:" + e + ", mRetryCount:" + retryCount + ", mUploadOption:" + uploadOption,
                        Thread.currentThread().getName());
                // With uploadOption.retryCount = 2, the failures that raise the counter to 1 and 2
                // each resend, and the one that makes it 3 is reported, so at most three sends go
                // out.
                if (retryCount <= uploadOption.retryCount)
                {
                    // The same Request object is resent, and the return keeps this attempt from
                    // also reporting a result.
                    enqueueRequest(request);
                    return;
                }

                if (callback != null)
                {
                    // DNS and timeout failures get their own error codes
                    MergeResult result = new MergeResult();
                    result.code = 99999;
                    result.message = e.toString();
                    // The check runs on the lowercased e.toString(), so "unable to resolve host"
                    // in any case gives 91001; that test comes first, so a message matching both
                    // gets 91001, and anything else keeps 99999.
                    if (result.message.toLowerCase().contains("unable to resolve host"))
                    {
                        result.code = 91001;
                    }
                    else if (result.message.toLowerCase().contains("timeout"))
                    {
                        result.code = 91002;
                    }
                    if (callback != null)
                    {
                        callback.onMergeResult(result);
                    }
                }
            }

            @Override
            public void onResponse(Call call, Response response)
            {
                logger.log2("debug", "MMSGU_MergeClient", "MergeFileClient",
                        "doSendRequest, onResponse", "response:" + response, Thread.currentThread().getName());
                if (!response.isSuccessful())
                {
                    // The failed response is closed before the resend so its connection is
                    // released; it shares the retry budget with network failures.
                    response.close();
                    retryCount++;
                    logger.log2("debug", "MMSGU_MergeClient", "MergeFileClient",
                            "doSendRequest, onResponse",
                            "mRetryCount:" + retryCount + ",mUploadOption.retryCount:" + uploadOption.retryCount,
                            Thread.currentThread().getName());

                    if (retryCount <= uploadOption.retryCount)
                    {
                        enqueueRequest(request);
                        return;
                    }
                    MergeResult result = new MergeResult();
                    // Once the budget is spent, the result carries the HTTP status, for example
                    // 503, and its reason phrase instead of a local code.
                    result.code = response.code();
                    result.message = response.message();
                    if (callback != null)
                    {
                        callback.onMergeResult(result);
                    }
                }
                else
                {
                    ResponseBody responseBody = response.body();
                    if (responseBody != null)
                    {
                        try {
                            // string() reads the whole body; an IOException here, like a JSON
                            // error below, lands in the catch and becomes 99999.
                            String responseMessage = responseBody.string();
                            logger.log2("debug", "MMSGU_MergeClient", "MergeFileClient",
                                    "doSendRequest, onResponse", "responseBody:" + responseMessage, Thread.currentThread().getName());

                            JSONObject result = new JSONObject(responseMessage);
                            // A missing code becomes -1, and optString gives an empty message when
                            // the key is absent; the code is passed on unchecked unless the fid
                            // rule replaces it.
                            int code = result.optInt("code", -1);
                            String body = result.optString("message");
                            JSONObject data = result.optJSONObject("data");
                            MergeResult mergeResult = new MergeResult();
                            mergeResult.message = body;
                            // audio, video and flagged uploads must return a fid
                            if (params.autoFid || params.mediaType == MediaType2.AUDIO || params.mediaType == MediaType2.VIDEO)
                            {
                                String fid = null;
                                if (data != null)
                                {
                                    fid = data.optString("fid", "");
                                }
                                if (!TextUtils.isEmpty(fid))
                                {
                                    mergeResult.code = code;
                                }
                                else
                                {
                                    mergeResult.code = 99999;
                                    mergeResult.message += "However fid filed is empty!!!";
                                }
                                // fileId is null when data is missing and empty when data lacks
                                // fid; it is set in those failure cases too.
                                mergeResult.fileId = fid;
                            }
                            else
                            {
                                // Other media types keep the server's code and leave fileId null.
                                mergeResult.code = code;
                            }
                            if (callback != null)
                            {
                                callback.onMergeResult(mergeResult);
                            }
                        } catch (Exception e) {
                            MergeResult result = new MergeResult();
                            result.code = 99999;
                            result.message = ErrorCodeUtil.getHttpScheme() + " body parse exception, e:" + e;
                            if (callback != null)
                            {
                                callback.onMergeResult(result);
                            }
                            logger.log2("debug", "MMSGU_MergeClient", "MergeFileClient",
                                    "doSendRequest, onResponse", "parse exception:" + e, Thread.currentThread().getName());
                        }
                    }
                    else
                    {
                        // A 2xx answer without a body is not retried; it fails at once with 99999.
                        MergeResult result = new MergeResult();
                        result.code = 99999;
                        result.message = ErrorCodeUtil.getHttpScheme() + " body is null";
                        if (callback != null)
                        {
                            callback.onMergeResult(result);
                        }
                    }
                }
            }
        });
    }

    public interface MergeCallback
    {
        void onMergeResult(MergeResult result);
    }

    /**
     * code holds the server's code, an HTTP status, or a local 99999, 91001 or 91002; fileId is
     * filled only on the fid path.
     */
    public static final class MergeResult
    {
        public int code;
        public String message;
        public String fileId;
    }

    /**
     * What the slice uploader's merge request is built from; httpConfig is the biz id that picks
     * the OkHttp client.
     */
    public static final class Config
    {
        public String domain;
        public String uploadId;
        public String fileId;
        public ArrayList slices;
        public String bucket;
        public MediaType2 mediaType;
        public String authorization;
        public boolean isAttachFile;
        public int httpConfig;
    }

    public static final class MergeParams
    {
        public String token;
        public String name;
        public String objectName;
        public String sessionId;
        public int type;
        public MediaType2 mediaType;
        public ArrayList tags;
        public String bizTag;
        /**
         * True demands a fid from the server for every media type, not just audio and video.
         */
        public boolean autoFid;
    }
}
