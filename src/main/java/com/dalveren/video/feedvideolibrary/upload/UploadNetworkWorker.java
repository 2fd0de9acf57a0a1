/*
 * Handles the OkHttp response of the pre-upload request that fetches upload signatures. Every
 * outcome writes a status and error text to the report through UploadRequestUtil.fillReport. Then,
 * if a listener is set, it calls onPublishRetry followed by onPublishFailed, passing 1021 on
 * failure and 0 on success, so the listener's retry count is updated before the result is judged.
 * On success the signature info is parsed from the body, its service credentials are decrypted
 * with the key, and it is stored per biz before being handed on.
 */
package com.dalveren.video.feedvideolibrary.upload;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.camera.core.impl.utils.b_2;

import app.text.MessageFormatter;

import com.google.gson.Gson;
import com.dalveren.shopeexlog.config.XlogLogger;
import com.dalveren.video.feedvideolibrary.report.ReportParams;
import com.dalveren.video.feedvideolibrary.upload.bean.SignatureBean;
import com.dalveren.video.feedvideolibrary.upload.bean.UploadSignatureInfo;
import com.dalveren.video.feedvideolibrary.upload.util.UploadSignatureStore;
import com.dalveren.video.feedvideolibrary.upload.util.UploadUtils;
import com.dalveren.video.feedvideolibrary.upload.util.VodUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public final class UploadNetworkWorker implements Callback {
    public final UploadVideoSDKManager.UploadCallback2 listener;
    public final String bizJson;
    public final String key;
    /**
     * Only copied into the error message JSON; the counting that drives retries happens in the
     * listener.
     */
    public final int retryCount;
    public final ReportParams report;

    public UploadNetworkWorker(int retryCount, ReportParams report, UploadCallbackWrapper listener, String key, String bizJson) {
        this.report = report;
        this.retryCount = retryCount;
        this.listener = listener;
        this.key = key;
        this.bizJson = bizJson;
    }

    @Override
    public final void onFailure(@NonNull Call call, @NonNull IOException e) {
        String tag = "UploadNetworkWorker";
        String trace = Log.getStackTraceString(e);
        String format = MessageFormatter.concat("getPreUpload, onFailure, e:\n", trace);
        b_2.y(tag, format);
        // Passes response code 0 because no HTTP response exists, and passes the IOException so
        // its stack trace and DNS state go into the message.
        UploadRequestUtil.fillReport(this.report, 2001, UploadRequestUtil.buildErrorMsgByPreUpload(0, null, e, this.retryCount));
        UploadVideoSDKManager.UploadCallback2 callback = this.listener;
        if (callback != null) {
            callback.onPublishRetry(null, 1021);
            // 3001 is passed where the other paths pass response.code(), since there is no HTTP
            // response, and the trace serves as the description.
            PublishApi.PublishResult publishResult = UploadUtils.buildUploadParams(1021, 3001, -1, trace, null);
            this.listener.onPublishFailed(publishResult);
        }
    }

    @Override
    public final void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
        ResponseBody responseBody = response.body();
        String tag = "UploadNetworkWorker";
        // A missing body ends the call here, with the HTTP code but no parsed JSON or exception in
        // the error message.
        if (responseBody == null) {
            b_2.y(tag, "getPreUpload, onResponse, but responseBody is null.");
            String errorMsg = UploadRequestUtil.buildErrorMsgByPreUpload(response.code(), null, null, this.retryCount);
            UploadRequestUtil.fillReport(this.report, 2001, errorMsg);
            UploadVideoSDKManager.UploadCallback2 callback = this.listener;
            if (callback != null) {
                callback.onPublishRetry(null, 1021);
                PublishApi.PublishResult publishResult = UploadUtils.buildUploadParams(1021, response.code(), -1, errorMsg, null);
                this.listener.onPublishFailed(publishResult);
            }
            return;
        }
        JSONObject jsonObj = null;
        JSONObject data = null;
        Throwable error = null;
        // The body is read once into a string, because an OkHttp body can only be consumed once,
        // and the same string serves both logging and parsing.
        String bodyString = responseBody.string();
        String format = MessageFormatter.concat("getPreUpload, onResponse, bodyString: ", bodyString);
        XlogLogger.logWithTag(tag, format);
        // Stays -1 when the body is not JSON or has no code field; the branches below use that
        // value to tell an unreadable body apart.
        int responseCode = -1;
        try {
            jsonObj = new JSONObject(bodyString);
            data = jsonObj.optJSONObject("data");
            int code = jsonObj.optInt("code", -1);
            responseCode = code;
        } catch (JSONException e) {
            error = e;
            String format2 = MessageFormatter.concat("getPreUpload, onResponse, parse bodyString failed, e:\n", Log.getStackTraceString(e));
            b_2.y(tag, format2);
        }
        // HTTP failure is checked first, so a non-2xx response is reported with status 2001 even
        // when its body parsed and held code 0.
        if (!response.isSuccessful()) {
            int httpCode = response.code();
            String msg = "getPreUpload, onResponse, but response not successful.";
            b_2.y(tag, msg);
            String errorMsg = UploadRequestUtil.buildErrorMsgByPreUpload(httpCode, jsonObj, error, this.retryCount);
            UploadRequestUtil.fillReport(this.report, 2001, errorMsg);
            UploadVideoSDKManager.UploadCallback2 callback = this.listener;
            if (callback != null) {
                callback.onPublishRetry(null, 1021);
                PublishApi.PublishResult publishResult = UploadUtils.buildUploadParams(1021, response.code(), responseCode, errorMsg, null);
                this.listener.onPublishFailed(publishResult);
            }
        } else if (responseCode != 0 || data == null) {
            int httpCode = response.code();
            String errorMsg = UploadRequestUtil.buildErrorMsgByPreUpload(httpCode, jsonObj, error, this.retryCount);
            UploadRequestUtil.fillReport(this.report, responseCode != -1 ? responseCode : 2002, errorMsg);
            UploadVideoSDKManager.UploadCallback2 callback = this.listener;
            if (callback != null) {
                callback.onPublishRetry(null, 1021);
                PublishApi.PublishResult publishResult = responseCode != 0 ? UploadUtils.buildUploadParams(1021, response.code(), responseCode, errorMsg, null) : UploadUtils.buildUploadParams(1021, response.code(), 1012, errorMsg, null);
                this.listener.onPublishFailed(publishResult);
            }
        } else {
            UploadSignatureInfo info = null;
            try {
                // Any Throwable in this block, such as a null services list or a failed
                // decryption, nulls info and sends the flow to the 2002 failure branch below.
                info = new Gson().fromJson(data.toString(), UploadSignatureInfo.class);
                info.setTokenStartTime(System.currentTimeMillis());
                for (int i = 0; i < info.getServices().size(); i++) {
                    SignatureBean bean = info.getServices().get(i);
                    // Each service's token and access key are decrypted with the worker's key. The
                    // cover token is decrypted only when present, so services without one keep
                    // their empty or null value.
                    bean.setToken(VodUtils.decryptAes(bean.getToken(), this.key));
                    String coverToken = bean.getCovertoken();
                    if (!TextUtils.isEmpty(coverToken)) {
                        String decryptedCoverToken = VodUtils.decryptAes(coverToken, this.key);
                        bean.setCovertoken(decryptedCoverToken);
                        XlogLogger.logWithTag(tag, "getPreUpload, onResponse, coverToken decrypted.");
                    }
                    String accessKey = bean.getAccesskey();
                    String decryptedAccessKey = VodUtils.decryptAes(accessKey, this.key);
                    bean.setAccesskey(decryptedAccessKey);
                    XlogLogger.logWithTag(tag, "getPreUpload, onResponse, accessKey decrypted.");
                }
                // biz must be an int field of bizJson; getInt throws otherwise, and that lands in
                // the catch below.
                Integer biz = Integer.valueOf(new JSONObject(this.bizJson).getInt("biz"));
                if (biz != null) {
                    UploadSignatureStore.saveSignatureInfo(info, biz);
                }
            } catch (Throwable t) {
                error = t;
                info = null;
                String format3 = MessageFormatter.concat("getPreUpload, onResponse, build signatureInfo failed, t:\n", Log.getStackTraceString(t));
                b_2.y(tag, format3);
            }
            if (info != null) {
                // Success writes status 0 and an empty error text, since fillReport turns null
                // into "".
                UploadRequestUtil.fillReport(this.report, 0, (String) null);
                UploadVideoSDKManager.UploadCallback2 callback = this.listener;
                if (callback != null) {
                    callback.onPublishRetry(info, 0);
                    // Success is also delivered through onPublishFailed, carrying 0 and the
                    // signature info; the receiver tells it apart by the result's codes.
                    PublishApi.PublishResult successResult = UploadUtils.buildUploadParams(0, response.code(), responseCode, "", info);
                    this.listener.onPublishFailed(successResult);
                }
            } else {
                String errorMsg = UploadRequestUtil.buildErrorMsgByPreUpload(response.code(), jsonObj, error, this.retryCount);
                UploadRequestUtil.fillReport(this.report, 2002, errorMsg);
                UploadVideoSDKManager.UploadCallback2 callback = this.listener;
                if (callback != null) {
                    callback.onPublishRetry(null, 1021);
                    // 1012 is passed here, as it is when code 0 arrives without data, so both
                    // cases reach the listener alike.
                    PublishApi.PublishResult failResult = UploadUtils.buildUploadParams(1021, response.code(), 1012, errorMsg, null);
                    this.listener.onPublishFailed(failResult);
                }
            }
        }
    }
}
