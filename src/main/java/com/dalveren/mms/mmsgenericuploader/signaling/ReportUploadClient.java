/*
 * Handles retries of the report-upload signaling request across a configured list of API domains
 * and turns final failures into results for listener3. onSendFailure retries on the current domain
 * up to its limit, then rebuilds the URL and installs a CustomDnsResolver for the next domain,
 * resending each time through enqueueRequest on the work thread handler; without a domain list it
 * retries up to maxRetryCount. Once retries run out it calls reportRequest, then reportFailure for
 * an exception and reportResponse for a response. Counters, domain index, url and startTime are
 * also read or reset by ReportUploadCallback.
 */
package com.dalveren.mms.mmsgenericuploader.signaling;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.camera.core.v1;

import app.text.SpanTextFormatter;
import com.dalveren.mms.mmsgenericuploader.MediaType2;
import com.dalveren.mms.mmsgenericuploader.log.UploadLogger;
import com.dalveren.mms.mmsgenericuploader.model.UploadCloudConfig;
import com.dalveren.mms.mmsgenericuploader.model.cloudconfig.CloudConfig;
import com.dalveren.mms.mmsgenericuploader.request.RequestReporter;
import com.dalveren.mms.mmsgenericuploader.thread.UploadWorkThread;
import com.dalveren.mms.mmsgenericuploader.uploader.InnerFileUploadResult;
import com.dalveren.mms.mmsgenericuploader.uploader.SignalingCallbackAdapter;
import com.dalveren.mms.mmsgenericuploader.util.SignalingUtils;
import com.dalveren.mms.mmsgenericuploader.util.UploadSettings;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Dns;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

/**
 * Signaling client for the report-upload request, retrying across the configured domains.
 */
public final class ReportUploadClient extends RequestReporter {
    /**
     * Stored from the constructor; results take their upload type from uploadContext.mimeType
     * instead.
     */
    public final int uploadType;

    /**
     * Replaced by updateDns on a domain switch, so a reference taken earlier keeps the old
     * resolver.
     */
    public OkHttpClient httpClient;

    /** The business the report is sent for: its "biz" field and the key of its HTTP client. */
    public int bizId;

    // request
    public Call call;
    /**
     * URL of the current attempt; updated on each domain switch and passed to reportRequest here
     * and in ReportUploadCallback.
     */
    public String url;

    /**
     * Supplies traceId (serviceId), url (fileId), abTest (otherFileId) and uploadType (mimeType)
     * for every result built here and in the callback.
     */
    public final InnerFileUploadResult uploadContext;
    public interface ReportUploadListener extends RequestReporter.RequestListener {
    }
    /**
     * Cast to SignalingCallbackAdapter when results are delivered; when null, results are dropped
     * but startTime is still reset.
     */
    public ReportUploadListener listener3;

    /**
     * Its thread name goes into every log line of this client, its callback and CustomDnsResolver.
     */
    public final UploadLogger logger2;

    public Handler handler;
    public int singleRetryCount; // retry count on current domain index
    public int accumulatedRetryCount = 0; //  retry count on all domain
    public int maxRetryCount; // max retry count
    public long startTime; // request start time


    public final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");

    /**
     * First: the domain list with per-domain retry limit singleRetryCnt; second: a string reported
     * as signalDomain. Null or an empty list selects the single-domain path.
     */
    public Pair<UploadCloudConfig.APIDomain, String> domainConfig = null;
    public int currentDomainIndex = 0; // current domain index in domain list, count from 0


    public ReportUploadClient(final int type, final InnerFileUploadResult context){
        requestType = RequestType.Signaling_Request;
        uploadType = type;
        uploadContext = context;
        singleRetryCount = 0;
        startTime = 0;
        logger2 = UploadLogger.getInstance();
        this.handler = UploadWorkThread.getInstance().getHandler();
        CloudConfig.UploadConfig uploadConfig = UploadSettings.uploadConfig;
        int signalingRetryCount;
        // Read under the shared config's lock; a limit of 0 or less becomes 1, so the
        // single-domain path allows at least one retry.
        synchronized (uploadConfig) {
            signalingRetryCount = uploadConfig.signalingRetryCount;
            if (signalingRetryCount <= 0) {
                signalingRetryCount = 1;
            }
        }
        maxRetryCount = signalingRetryCount;
        UploadLogger.log("debug", "MMSGU_ReportUpload", "ReportUploadClient", "ReportUploadClient",
                "mMaxRetryCount:"+this.maxRetryCount, SpanTextFormatter.currentThreadName(logger2));
    }

    /**
     * Report upload result Signaling request failure callback.
     *
     * @param request; request
     * @param e; exception
     * @param response; response
     */
    public final void onSendFailure(Request request, IOException e, Response response) {
        String errorMessage =
                e != null
                        ? e.toString()
                        : response != null ? response.message() : "";
        long costTime = System.currentTimeMillis() - startTime;
        if (hasApiDomainConfig()) {
            UploadLogger.log(
                    "error",
                    "MMSGU_ReportUpload",
                    "ReportUploadClient",
                    "doSendRequest_onFailure",
                    "has apiDomainConfig, error:"+errorMessage
                            + ", accumulatedRetryCount:"+accumulatedRetryCount
                            + ", singleRetryCount:"+singleRetryCount
                            + ", maxSingleRetryCount:"+domainConfig.first.singleRetryCnt
                            + ", currentDomainIndex:"+currentDomainIndex
                            + ", domainListSize:"+domainConfig.first.list.size(),
                    SpanTextFormatter.currentThreadName(logger2));

            // With singleRetryCnt 1 and three domains, each domain gets two attempts; after the
            // sixth failure index 3 ends the loop and the reported retryCount is 5.
            if (currentDomainIndex < domainConfig.first.list.size()) {
                if (singleRetryCount < domainConfig.first.singleRetryCnt) {
                    singleRetryCount += 1;
                    accumulatedRetryCount += 1;
                    // Same request, same domain: only the counters change.
                    enqueueRequest(request);
                } else { // current domain failed

                    // report request
                    reportRequest(e,
                            response,
                            url,
                            getMaxRetryCount(),
                            singleRetryCount,
                            costTime,
                            hasApiDomainConfig() ? domainConfig.second : null);

                    // Pre-increment: the index points at the next domain before the bounds check,
                    // and stays past the end once the list is exhausted.
                    if (++currentDomainIndex < domainConfig.first.list.size()) {
                        singleRetryCount = 0;
                        accumulatedRetryCount += 1;

                        Request.Builder builder = request.newBuilder();
                        // The local Pair named url shadows the field, hence this.url below; its
                        // first value is the new URL.
                        Pair<String, String> url =
                                SignalingUtils.buildSignalingUrl(
                                        2,
                                        uploadContext.mimeType,
                                        domainConfig,
                                        currentDomainIndex);
                        this.url = url.first;
                        builder.url(this.url);
                        // Runs before enqueueRequest so httpClient already carries the override
                        // for the new host when the request is queued.
                        updateDns(url);
                        Request request1 = builder.build();

                        enqueueRequest(request1);
                    } else {
                        // Final domain used up; with neither e nor response set, listener3
                        // receives nothing.
                        if (e != null) {
                            reportFailure(e);
                        }
                        if (response != null) {
                            reportResponse(response);
                        }
                    }
                }
                // Skips the shared report block below, which would report this failure again.
                return;
            }
        } else {
            // The single counter is never reset on this path: with maxRetryCount 3, four attempts
            // are made before the failure is reported.
            if (singleRetryCount < maxRetryCount) {
                UploadLogger.log(
                        "debug",
                        "MMSGU_ReportUpload",
                        "ReportUploadClient",
                        "doSendRequest_onFailure",
                        "error:"+errorMessage
                                + ", singleRetryCount:"+singleRetryCount
                                + ",maxSingleRetryCount:"+maxRetryCount,
                        SpanTextFormatter.currentThreadName(logger2));
                singleRetryCount += 1;
                enqueueRequest(request);
                return;
            }
        }

        // report request
        reportRequest(e,
                response,
                url,
                getMaxRetryCount(),
                singleRetryCount,
                costTime,
                hasApiDomainConfig() ? domainConfig.second : null);

        // Reached when single-domain retries are used up, or when the domain index was already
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
        // Each override wraps the client's current resolver, so after two switches the newest
        // resolver matches the new host and falls back to the previous one, which still matches
        // the host before it.
        if (!TextUtils.isEmpty(domainConfig.second)) {
            OkHttpClient.Builder builder = httpClient.newBuilder();
            Dns defaultDns = httpClient.dns();
            builder.dns(new CustomDnsResolver(this, domainConfig, defaultDns));
            httpClient = builder.build();
        }
    }

    /**
     * report upload failure by http request exception.
     *
     * @param e;IOException from Request
     */
    public final void reportFailure(@NonNull IOException e) {
        if (listener3 != null) {
            ReportUploadResult preUploadResult = new ReportUploadResult();
            preUploadResult.traceId = uploadContext.serviceId;
            preUploadResult.url = uploadContext.fileId;
            preUploadResult.abTest = uploadContext.otherFileId;
            preUploadResult.uploadType = uploadContext.mimeType;

            // errCode 41001 marks a transport exception.
            preUploadResult.errCode = 41001;
            preUploadResult.errMsg = e.toString();
            preUploadResult.signalDomain =
                    hasApiDomainConfig() ? domainConfig.second : null;

            // Case-insensitive match on the exception text: "java.net.SocketTimeoutException:
            // timeout" lowers to text containing "timeout" and gets 91002; a resolve failure is
            // checked first and wins when both appear; anything else gets 99999.
            if (preUploadResult.errMsg.toLowerCase().contains("unable to resolve host")) {
                preUploadResult.sdkCode = 91001;
            } else if (preUploadResult.errMsg.toLowerCase().contains("timeout")) {
                preUploadResult.sdkCode = 91002;
            } else {
                preUploadResult.sdkCode = 99999;
            }

            preUploadResult.costTime = System.currentTimeMillis() - startTime;
            // With a domain list the accumulated count is used, since singleRetryCount restarts at
            // each switch.
            preUploadResult.retryCount = hasApiDomainConfig() ? accumulatedRetryCount : singleRetryCount;

            ((SignalingCallbackAdapter) listener3).onSignalingResult(preUploadResult); // callback
        }
        startTime = 0;
    }

    /**
     * report upload failure by bad http response.
     *
     * @param response;response code from Request
     */
    public final void reportResponse(@NonNull Response response) {
        if (listener3 != null) {
            ReportUploadResult preUploadResult = new ReportUploadResult();
            preUploadResult.traceId = uploadContext.serviceId;
            preUploadResult.url = uploadContext.fileId;
            preUploadResult.abTest = uploadContext.otherFileId;
            preUploadResult.uploadType = uploadContext.mimeType;
            preUploadResult.signalDomain =
                    hasApiDomainConfig() ? domainConfig.second : null;

            // errCode 41002 marks a bad HTTP response; status code and message are defaults that a
            // JSON body overrides.
            preUploadResult.errCode = 41002;
            preUploadResult.sdkCode = response.code();
            preUploadResult.errMsg = response.message();

            try {
                ResponseBody responseBody = response.body();
                if (responseBody != null) {
                    String res;
                    JSONObject jObject;
                    res = responseBody.string();
                    jObject = new JSONObject(res);
                    // optInt gives 0 when "code" is absent; a missing "msg" throws after sdkCode
                    // was already replaced.
                    preUploadResult.sdkCode = jObject.optInt("code");
                    preUploadResult.errMsg = jObject.getString("msg");
                }
            } catch (Exception e) {
                // On a body that is not JSON, errMsg loses the HTTP message while sdkCode keeps
                // the status code.
                preUploadResult.errMsg = "response parse e =" + e;
            }

            preUploadResult.costTime = System.currentTimeMillis() - startTime;
            preUploadResult.retryCount = hasApiDomainConfig() ? accumulatedRetryCount : singleRetryCount;
            ((SignalingCallbackAdapter) listener3).onSignalingResult(preUploadResult); // callback
        }
        startTime = 0;
    }

    /**
     * post the Request to the work thread handler
     *
     * @param request Http Request
     */
    public final void enqueueRequest(Request request) {
        // Every resend goes through here, so it is posted to the work thread handler instead of
        // running inside the failing call's callback.
        handler.post(new v1(10, this, request));
    }

    // get max retry count
    public final int getMaxRetryCount() {
        // Per-domain limit when a domain list is configured, otherwise the config-derived
        // maxRetryCount.
        return hasApiDomainConfig() ? domainConfig.first.singleRetryCnt : maxRetryCount;
    }

    // check hasApiDomainConfig
    public final boolean hasApiDomainConfig() {
        // An empty domain list counts as unconfigured, which routes failures down the
        // single-domain retry path.
        return domainConfig != null
                && domainConfig.first != null
                && domainConfig.first.list != null
                && !domainConfig.first.list.isEmpty();
    }

    /**
     * Result passed to SignalingCallbackAdapter.onSignalingResult; errCode is 0 on success and
     * 41001 to 41004 or 21004 on the failure paths here and in the callback.
     */
    public static final class ReportUploadResult {
        public int errCode; // MMS error code header
        public int sdkCode; // MMS error code
        public String errMsg; // MMS error message
        public String traceId;
        public String url;
        public String abTest;
        public String signalDomain;
        public MediaType2 uploadType;
        public long costTime;
        public int retryCount;

        public String getAbTest() {
            return abTest;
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

        public String getSignalDomain() {
            return signalDomain;
        }

        public String getTraceId() {
            return traceId;
        }

        public MediaType2 getUploadType() {
            return uploadType;
        }

        public String getUrl() {
            return url;
        }
    }
}
