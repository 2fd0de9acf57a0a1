/*
 * Receives the outcome of one report-upload call and routes it through its ReportUploadClient.
 * Transport errors and non-2xx responses go to onSendFailure, which owns retries and domain
 * switching; a successful response is recorded with reportRequest, its JSON body is turned into a
 * ReportUploadResult filled from the client's uploadContext, and the result goes to listener3 when
 * one is set.
 */
package com.dalveren.mms.mmsgenericuploader.signaling;

import app.text.SpanTextFormatter;
import com.dalveren.mms.mmsgenericuploader.log.UploadLogger;
import com.dalveren.mms.mmsgenericuploader.uploader.SignalingCallbackAdapter;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

public final class ReportUploadCallback implements Callback {
    /**
     * The request this callback was enqueued with, passed back to onSendFailure so a retry can
     * resend or rebuild it.
     */
    public final Request request;
    public final ReportUploadClient client;

    public ReportUploadCallback(ReportUploadClient client, Request request) {
        super();
        this.client = client;
        this.request = request;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        this.client.onSendFailure(this.request, e, null);
    }

    @Override
    public void onResponse(Call call, Response response) {
        int maxSingleRetryCount;
        long now = System.currentTimeMillis();
        // Cost is taken at arrival, before logging; the result's costTime is taken again later.
        long costTime = now - this.client.startTime;
        if(this.client.hasApiDomainConfig()) {
            maxSingleRetryCount = this.client.domainConfig.first.singleRetryCnt;
        }
        else {
            maxSingleRetryCount = this.client.maxRetryCount;
        }

        UploadLogger.log("debug", "MMSGU_ReportUpload", "ReportUploadClient", "doSendRequest_onResponse",
                "response:"+response+", singleRetryCount:"+this.client.singleRetryCount+", maxSingleRetryCount:"+maxSingleRetryCount,
                SpanTextFormatter.currentThreadName(this.client.logger2));
        ReportUploadClient.ReportUploadResult result = new ReportUploadClient.ReportUploadResult();
        result.traceId = this.client.uploadContext.serviceId;
        result.url = this.client.uploadContext.fileId;
        result.abTest = this.client.uploadContext.otherFileId;
        result.uploadType = this.client.uploadContext.mimeType;
        result.signalDomain = this.client.hasApiDomainConfig() ? this.client.domainConfig.second : null;
        // isSuccessful is false for statuses outside 200 to 299; these take the same retry path as
        // transport errors.
        if(!response.isSuccessful()) {
            this.client.onSendFailure(this.request, null, response);
        }
        else {
            // Only successful responses are reported here; failures are reported by onSendFailure.
            this.client.reportRequest(null, response, this.client.url, this.client.getMaxRetryCount(), this.client.singleRetryCount, costTime, this.client.hasApiDomainConfig() ? this.client.domainConfig.second : null);
            ResponseBody body = response.body();
            result.costTime = System.currentTimeMillis() - this.client.startTime;
            result.retryCount = this.client.hasApiDomainConfig() ? this.client.accumulatedRetryCount : this.client.singleRetryCount;
            // A 2xx response without a body still ends the sequence with an error result instead
            // of a retry.
            if(body == null) {
                result.errCode = 21004;
                result.sdkCode = 99999;
                result.errMsg = "ReportUpload response-data is null";
                if(this.client.listener3 != null) {
                    ((SignalingCallbackAdapter) this.client.listener3).onSignalingResult(result);
                }

                this.client.startTime = 0;
            }
            else {
                try {
                    String content = body.string();
                    JSONObject jObject = new JSONObject(content);
                    // optInt yields 0 when "code" is absent, so a body without it counts as
                    // success; a missing "msg" makes getString throw, landing in the 41004 branch.
                    int code = jObject.optInt("code");
                    String msg = jObject.getString("msg");
                    int errCode;
                    if(code == 0) {
                        errCode = 0;
                    }
                    else {
                        // Any non-zero server code maps to 41003, with the server's own code kept
                        // as sdkCode.
                        errCode = 41003;
                    }

                    result.errCode = errCode;
                    result.sdkCode = code;
                    result.errMsg = msg;
                    if(this.client.listener3 != null) {
                        ((SignalingCallbackAdapter) this.client.listener3).onSignalingResult(result);
                        // These returns leave startTime unchanged, unlike the null-body and
                        // parse-failure branches.
                        return;
                    }
                    return;
                }
                catch(Exception e) {
                    result.errCode = 41004;
                    result.sdkCode = 99999;
                    result.errMsg = "ReportUpload response parse exception: "+e;
                    if(this.client.listener3 != null) {
                        ((SignalingCallbackAdapter) this.client.listener3).onSignalingResult(result);
                    }

                    this.client.startTime = 0;
                }
            }
        }
    }
}
