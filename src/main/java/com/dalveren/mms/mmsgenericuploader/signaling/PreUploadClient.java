/*
 * Handles the retries of the pre-upload signaling request and turns its final failure into a
 * result for the listener, with buildFileParams packing md5 and size per file by media type. On
 * each failure onSendFailure either reposts the request to the upload work thread's handler or,
 * when a domain list is configured and the current domain's retries are spent, moves to the next
 * domain by rebuilding the URL and the client's DNS. Once retries run out it calls reportRequest,
 * then reportFailure for an exception and reportResponse for a response. Retry counters, domain
 * index, requestUrl, startTime and httpClient are mutable state carried across these calls, and
 * startTime returns to 0 once a result is reported.
 */
package com.dalveren.mms.mmsgenericuploader.signaling;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;

import app.text.SpanTextFormatter;
import com.renreren.login.v2.ui.activity.SwitchRunnable;
import com.dalveren.mms.mmsgenericuploader.MediaType2;
import com.dalveren.mms.mmsgenericuploader.log.UploadLogger;
import com.dalveren.mms.mmsgenericuploader.model.FileUploadInfo;
import com.dalveren.mms.mmsgenericuploader.model.MimeTypeProvider;
import com.dalveren.mms.mmsgenericuploader.model.UploadCloudConfig;
import com.dalveren.mms.mmsgenericuploader.model.cloudconfig.CloudConfig;
import com.dalveren.mms.mmsgenericuploader.request.RequestReporter;
import com.dalveren.mms.mmsgenericuploader.thread.UploadWorkThread;
import com.dalveren.mms.mmsgenericuploader.uploader.SignalingListenerImpl;
import com.dalveren.mms.mmsgenericuploader.util.ErrorCodeUtil;
import com.dalveren.mms.mmsgenericuploader.util.SignalingUtils;
import com.dalveren.mms.mmsgenericuploader.util.UploadSettings;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Dns;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public final class PreUploadClient extends RequestReporter {
    public final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");
    public final int uploadId;
    public final MediaType2 uploadType;
    public final List<FileUploadInfo> fileInfos;
    public Call call;
    public PreUploadListener listener2;
    public OkHttpClient httpClient;
    /**
     * First is the API domain setting with its domain list and per-domain retry limit; second is a
     * string passed on as the signal domain in reports. Null or an empty list selects the
     * single-domain retry path.
     */
    public Pair<UploadCloudConfig.APIDomain, String> domainConfig = null;
    public int currentDomainIndex = 0; // current domain index in domain list
    public int singleRetryCount; // current domain failed count
    public int accumulatedRetryCount = 0; // total failed retry count
    /**
     * Retry limit for the path without a domain list, read from the shared upload config and never
     * below 1.
     */
    public final int maxRetryCount;
    public String signalingUrl;
    public String requestUrl;
    /**
     * Base for every cost time; reset to 0 after each result is delivered.
     */
    public long startTime;
    /** Id of the current pre-upload request, sent in its header; null until a request starts. */
    public String requestId;
    /** Business id the upload is made for, sent as "biz" and used to pick the HTTP client. */
    public int biz;
    /**
     * Work thread handler that every retry is posted to.
     */
    public final Handler handler;

    public PreUploadClient(int uploadId, MediaType2 uploadType, ArrayList<FileUploadInfo> fileInfos) {
        requestType = RequestType.Signaling_Request;
        this.uploadId = uploadId;
        this.uploadType = uploadType;
        this.fileInfos = fileInfos;
        singleRetryCount = 0;
        startTime = 0;
        this.handler = UploadWorkThread.getInstance().getHandler();
        CloudConfig.UploadConfig uploadConfig = UploadSettings.uploadConfig;
        int signalingRetryCount;
        // The shared config object is read under its own lock; a value of 0 or less is raised to
        // 1, so at least one retry is allowed.
        synchronized (uploadConfig) {
            signalingRetryCount = uploadConfig.signalingRetryCount;
            if (signalingRetryCount <= 0) {
                signalingRetryCount = 1;
            }
        }
        maxRetryCount = signalingRetryCount;
        UploadLogger.log("debug", "MMSGU_PreUpload", "PreUploadClient", "PreUploadClient",
                "mMaxRetryCount:" + this.maxRetryCount, SpanTextFormatter.currentThreadName(logger));
    }

    /**
     * build request params for diff uploadType
     */
    public final Map<String, Object>[] buildFileParams() {
        // Returns null for media types other than image, video or audio and whenever a needed md5
        // or size is missing; an empty image list yields a zero-length array, while video and
        // audio read fileInfos.get(0) and so need at least one file.
        final int size = fileInfos.size();
        HashMap<String, Object>[] file = null;
        // image
        if (uploadType == MediaType2.IMAGE) {
            file = new HashMap[size];
            for (int j = 0; j < size; ++j) {
                file[j] = new HashMap<>();
                // One image without md5 or with size 0 voids the whole array: with three images
                // where the second lacks its md5, the loop breaks at index 1 and null is returned.
                if (TextUtils.isEmpty(fileInfos.get(j).fileMd5)
                        || fileInfos.get(j).fileSize == 0) {
                    // image not cal md5/fsize and do not report
                    file = null;
                    break;
                }
                file[j].put("md5", fileInfos.get(j).fileMd5);
                file[j].put("fsize", fileInfos.get(j).fileSize);
            }
        } else if (uploadType == MediaType2.VIDEO || uploadType == MediaType2.AUDIO) { // video or audio
            // Slot 0 holds the main file's md5 and size and slot 1 an attached file; only the
            // first FileUploadInfo is read.
            file = new HashMap[2];
            file[0] = new HashMap<>();
            if (TextUtils.isEmpty(fileInfos.get(0).fileMd5) || fileInfos.get(0).fileSize == 0) {
                // video/audio not cal md5/fsize and do not report
                file = null;
            } else {
                file[0].put("md5", fileInfos.get(0).fileMd5);
                file[0].put("fsize", fileInfos.get(0).fileSize);

                // the attached file entry is never filled in here
                if (TextUtils.isEmpty(null)) {
                    file[1] = null;
                } else {
                    file[1] = new HashMap<>();
                    file[1].put("md5", fileInfos.get(0).attachFileMd5);
                    file[1].put("fsize", fileInfos.get(0).attachFileSize);
                }
            }
        }

        return file;
    }

    /**
     * Signaling request failure callback.
     *
     * @param request; request
     * @param e; exception
     * @param response; response
     */
    public final void onSendFailure(Request request, IOException e, Response response) {
        // The exception text wins over the response message, and both absent give an empty string.
        String errorMessage =
                e != null
                        ? e.toString()
                        : response != null ? response.message() : "";
        final String statusCode = response != null ? String.valueOf(response.code()) : "";
        long costTime = System.currentTimeMillis() - startTime;
        if (hasApiDomainConfig()) {
            UploadLogger.log(
                    "error",
                    "MMSGU_PreUpload",
                    "PreUploadClient",
                    "doSendRequest_onFailure",
                    "has apiDomainConfig, Preupload failed! Response code:"
                            + statusCode
                            + " error:"
                            + errorMessage
                            + ", accumulatedRetryCount:"
                            + accumulatedRetryCount
                            + ", singleRetryCount:"
                            + singleRetryCount
                            + ", maxSingleRetryCount:"
                            + domainConfig.first.singleRetryCnt
                            + ", currentDomainIndex:"
                            + currentDomainIndex
                            + ", domainListSize:"
                            + domainConfig.first.list.size(),
                    SpanTextFormatter.currentThreadName(logger));

            // The index only grows, so once it has passed the end of the list this block is
            // skipped and control falls through to the shared report at the bottom.
            if (currentDomainIndex < domainConfig.first.list.size()) {
                // With singleRetryCnt 2 and two domains, each domain gets one first attempt plus
                // two retries: six attempts in all, after which accumulatedRetryCount is 5,
                // counting both the retries and the domain switch.
                if (singleRetryCount < domainConfig.first.singleRetryCnt) {
                    singleRetryCount++;
                    accumulatedRetryCount++;
                    // The unchanged request is posted back to the handler for another try on the
                    // same domain.
                    handler.post(new SwitchRunnable(6, this, request));
                } else { // current domain failed
                    // Each exhausted domain is reported on its own before the switch, with its
                    // final singleRetryCount.
                    reportRequest(e,
                            response,
                            requestUrl,
                            getMaxRetryCount(),
                            singleRetryCount,
                            costTime,
                            hasApiDomainConfig() ? domainConfig.second : null);

                    // The pre-increment moves to the next domain before the bounds check.
                    if (++currentDomainIndex < domainConfig.first.list.size()) {
                        singleRetryCount = 0;
                        accumulatedRetryCount++;

                        Request.Builder builder = request.newBuilder();
                        // The returned pair's first value is the new URL and the whole pair goes
                        // to updateDns, which installs a DNS override only when its second value
                        // is non-empty.
                        Pair<String, String> url =
                                SignalingUtils.buildSignalingUrl(
                                        1, uploadType, domainConfig, currentDomainIndex);
                        requestUrl = url.first;
                        builder.url(requestUrl);
                        // The httpClient field is rebuilt here, before the new request is posted.
                        updateDns(url);
                        Request request1 = builder.build();

                        handler.post(new SwitchRunnable(6, this, request1));
                    } else {
                        // Last domain exhausted; if both e and response are null, the listener
                        // receives no result.
                        if (e != null) {
                            reportFailure(e);
                        }
                        if (response != null) {
                            reportResponse(response);
                        }
                    }
                }
                // Returning here keeps the shared report block below from reporting the same
                // failure a second time.
                return;
            }
        } else {
            // Without a domain list the single counter is never reset: with maxRetryCount 1 the
            // request is tried twice, then the second failure is reported.
            if (singleRetryCount < maxRetryCount) {
                UploadLogger.log(
                        "debug",
                        "MMSGU_PreUpload",
                        "PreUploadClient",
                        "doSendRequest_onFailure",
                        "Preupload failed! Response code:"
                                + (response != null ? response.code() : "")
                                + ", msg:"
                                + "error:"
                                + errorMessage
                                + ", singleRetryCount:"
                                + singleRetryCount
                                + ",maxSingleRetryCount:"
                                + maxRetryCount,
                        SpanTextFormatter.currentThreadName(logger));
                singleRetryCount++;

                handler.post(new SwitchRunnable(6, this, request));
                return;
            }
        }

        // report request
        reportRequest(e,
                response,
                requestUrl,
                getMaxRetryCount(),
                singleRetryCount,
                costTime,
                hasApiDomainConfig() ? domainConfig.second : null);

        // Reached when the single-domain retries are used up or when the domain index was already
        // past the list on entry.
        if (e != null) {
            reportFailure(e);
        }
        if (response != null) {
            reportResponse(response);
        }
    }

    /**
     * update Dns of the http client
     *
     * @param domainConfig; domainConfig
     */
    public final void updateDns(@NonNull Pair<String, String> domainConfig) {
        // An empty second value leaves the client as it is; otherwise the client is rebuilt with a
        // PairDns wrapping its current resolver, so repeated domain switches stack one resolver on
        // another.
        if (!TextUtils.isEmpty(domainConfig.second)) {
            OkHttpClient.Builder builder = httpClient.newBuilder();
            Dns defaultDns = httpClient.dns();
            builder.dns(new PairDns(this, domainConfig, defaultDns));
            httpClient = builder.build();
        }
    }

    /**
     * report signaling failure callback
     *
     * @param e; exception
     */
    public final void reportFailure(@NonNull IOException e) {
        // Without a listener only startTime is reset.
        if (listener2 != null) {
            PreUploadResult preUploadResult = new PreUploadResult();
            preUploadResult.signalDomainAbTest =
                    hasApiDomainConfig() ? domainConfig.second : null;
            preUploadResult.uploadType = uploadType;

            preUploadResult.errCode = 21001;
            preUploadResult.errMsg = e.toString();
            preUploadResult.signalDomainAbTest =
                    hasApiDomainConfig() ? domainConfig.second : null;
            // errCode 21001 marks a transport exception; the finer sdkCode is derived from the
            // exception text by ErrorCodeUtil.
            preUploadResult.sdkCode = ErrorCodeUtil.parseErrorCode(preUploadResult.errMsg);
            // Across domains the accumulated count is reported, since singleRetryCount was reset
            // at each switch.
            preUploadResult.retryCount = hasApiDomainConfig() ? accumulatedRetryCount : singleRetryCount;
            preUploadResult.certificate = null;
            preUploadResult.costTime = System.currentTimeMillis() - startTime;

            ((SignalingListenerImpl) listener2).onComplete(preUploadResult); // callback
        }
        startTime = 0;
    }

    /**
     * report pre signaling API failed callback
     *
     * @param response; response
     */
    public final void reportResponse(@NonNull Response response) {
        if (listener2 != null) {
            PreUploadResult preUploadResult = new PreUploadResult();
            preUploadResult.signalDomainAbTest =
                    hasApiDomainConfig() ? domainConfig.second : null;
            preUploadResult.uploadType = uploadType;

            // errCode 21002 marks an HTTP failure, with the status code as sdkCode.
            preUploadResult.errCode = 21002;
            preUploadResult.sdkCode = response.code();

            preUploadResult.errMsg = response.message();
            if (response.body() != null) {
                try {
                    // The body text is appended directly after the status message with no
                    // separator; a read error appends the exception instead, keeping the message.
                    String res = response.body().string();
                    preUploadResult.errMsg = preUploadResult.errMsg + res;
                } catch (Exception e) {
                    preUploadResult.errMsg =
                            preUploadResult.errMsg + ", parse body exception:" + e;
                }
            }

            preUploadResult.costTime = System.currentTimeMillis() - startTime;
            preUploadResult.retryCount = hasApiDomainConfig() ? accumulatedRetryCount : singleRetryCount;
            ((SignalingListenerImpl) listener2).onComplete(preUploadResult); // callback
        }
        startTime = 0;
    }

    /**
     * The per-domain limit applies when a domain list is configured, otherwise the config-derived
     * maxRetryCount.
     */
    public final int getMaxRetryCount() {
        return hasApiDomainConfig() ? domainConfig.first.singleRetryCnt : maxRetryCount;
    }

    /**
     * An empty domain list counts as no configuration, which sends failures down the single-domain
     * retry path.
     */
    public final boolean hasApiDomainConfig() {
        return domainConfig != null
                && domainConfig.first != null
                && domainConfig.first.list != null
                && !domainConfig.first.list.isEmpty();
    }

    /**
     * Result handed to the listener's onComplete; the two report methods here leave certificate
     * null, and toString omits uploadType, costTime and retryCount.
     */
    public static final class PreUploadResult {
        public int errCode;
        public int sdkCode;
        public String errMsg;
        public String signalDomainAbTest;
        public MediaType2 uploadType;
        public MimeTypeProvider certificate;
        public long costTime;
        public int retryCount;

        public MimeTypeProvider getCertificate() {
            return certificate;
        }

        public long getCostTime() {
            return costTime;
        }

        public int getErrCode() {
            return errCode;
        }

        public String getErrMsg() {
            return errMsg;
        }

        public int getRetryCount() {
            return retryCount;
        }

        public int getSdkCode() {
            return sdkCode;
        }

        public String getSignalDomainAbTest() {
            return signalDomainAbTest;
        }

        public MediaType2 getUploadType() {
            return uploadType;
        }

        @NonNull
        @Override
        public String toString() {
            String result =
                    "PreUploadResult{"
                            + "errCode="
                            + errCode
                            + ", sdkCode="
                            + sdkCode
                            + ", errMsg="
                            + errMsg
                            + ", signalDomainAbTest="
                            + signalDomainAbTest
                            + (certificate != null
                                            ? "\ncertificate: " + certificate.toString()
                                            : ", certificate: null");
            return result;
        }
    }

    public interface PreUploadListener extends RequestListener {
    }
}
