/*
 * Shared helpers for the pre-upload and report requests. They format failure details as a JSON
 * string, write a status and message into a ReportParams, find an OkHttpClient, and build the JSON
 * body of the upload report from a PublishResult. UploadNetworkWorker pairs the error formatter
 * with fillReport on each outcome, so the formatted string ends up as the report's message.
 */
package com.dalveren.video.feedvideolibrary.upload;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.camera.core.impl.utils.b_2;

import app.text.MessageFormatter;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.dalveren.sz.mmsregistry.MmsSDKInitializer;
import com.dalveren.sz.mmsregistry.MmsSDKRegistry;
import com.dalveren.sz.mmsregistry.modules.HttpModule;
import com.dalveren.sz.mmsregistry.utils.SdkUtils;
import com.dalveren.video.feedvideolibrary.report.ReportParams;
import com.dalveren.video.feedvideolibrary.upload.util.UploadUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;

import org.json.JSONException;
import org.json.JSONObject;

public final class UploadRequestUtil {
    public static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");

    /**
     * For a failed HTTP call with no body and no exception, the output holds responseCode,
     * responseBodyCode -1, isDnsUnresolved, retryCount and an empty trace. Log.getStackTraceString
     * gives "" for a null throwable, and org.json drops a key put with null, so responseBodyMsg is
     * absent then. Returns null if a put fails, which fillReport stores as "".
     */
    public static String buildErrorMsgByPreUpload(int responseCode, JSONObject responseBodyJson, Throwable exception, int retryCount) {
        String prefix = "buildErrorMsgByPreUpload, e:\n";
        String tag = "UploadNetworkWorker";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("responseCode", responseCode);
            jsonObject.put("responseBodyCode", responseBodyJson != null ? responseBodyJson.optInt("code", -1) : -1);
            jsonObject.put("responseBodyMsg", responseBodyJson != null ? responseBodyJson.optString("msg") : null);
            jsonObject.put("isDnsUnresolved", UploadUtils.isDnsUnresolved(exception));
            jsonObject.put("retryCount", retryCount);
            jsonObject.put("trace", Log.getStackTraceString(exception));
            return jsonObject.toString();
        } catch (JSONException e) {
            String format = MessageFormatter.concat(prefix, Log.getStackTraceString(e));
            b_2.y(tag, format);
            return null;
        }
    }

    /**
     * A null report is ignored. The status goes under key 9 and the message under key 11, with
     * null or empty text stored as "".
     */
    public static void fillReport(ReportParams report, int status, String errorMsg) {
        if (report != null) {
            report.putInt(9, status);
            String value = "";
            if (!TextUtils.isEmpty(errorMsg)) {
                value = errorMsg;
            }
            report.putString(11, value);
        }
    }

    /**
     * Prefers the client of the registry's network module, then the SdkUtils holder's client. Only
     * if both are null does it build a new one with 60-second connect, read and write timeouts,
     * and it builds a fresh one on every such call.
     */
    public static OkHttpClient createHttpClient() {
        OkHttpClient okHttpClient = null;
        MmsSDKRegistry registry = MmsSDKInitializer.registry;
        HttpModule networkModule = null;
        if (registry != null) {
            networkModule = registry.networkModule;
        }
        if (networkModule != null) {
            okHttpClient = networkModule.getHttpClient();
        }
        if (okHttpClient == null) {
            okHttpClient = SdkUtils.HttpClientHolder.httpClient.getHttpClient();
        }
        if (okHttpClient == null) {
            return new OkHttpClient.Builder().connectTimeout(60, TimeUnit.SECONDS).readTimeout(60, TimeUnit.SECONDS).writeTimeout(60, TimeUnit.SECONDS).build();
        }
        return okHttpClient;
    }

    public static String buildReportBody(int biz, PublishApi.PublishResult result, String serviceId) {
        Map<String, Object> infos = new HashMap<>();
        // The vid, mid and serviceid keys are left out when empty. The fields from extendid to msg
        // are always written and, with serializeNulls, appear as null rather than vanishing.
        if (!TextUtils.isEmpty(result.vid)) {
            infos.put("vid", result.vid);
        }
        if (!TextUtils.isEmpty(result.smid)) {
            // The mid key is filled from the smid string, not from the numeric mid.
            infos.put("mid", result.smid);
        }
        infos.put("biz", Integer.valueOf(biz));
        infos.put("ver", Integer.valueOf(2));
        if (!TextUtils.isEmpty(serviceId)) {
            infos.put("serviceid", serviceId);
        }
        infos.put("extendid", result.videoId);
        infos.put("fsize", Long.valueOf(result.videoSize));
        infos.put("md5", result.videoMd5);
        infos.put("videourl", result.videoUrl);
        infos.put("cover", result.coverUrl);
        infos.put("code", Integer.valueOf(result.retCode));
        infos.put("sdkcode", Integer.valueOf(result.sdkCode));
        infos.put("msg", result.descMsg);
        Map<String, Object> param = new HashMap<>();
        param.put("cost", Long.valueOf(result.uploadTime));
        param.put("sdkversion", "1.5");
        param.put("ostype", "android");
        // userid is sent as a string, and only when the id is not -1.
        if (SdkUtils.getUserId() != -1) {
            param.put("userid", "" + SdkUtils.getUserId());
        }
        param.put("reporttime", Long.valueOf(System.currentTimeMillis()));
        Map<String, String> extendParams = new HashMap<>();
        extendParams.put("connectionIp", result.connectionIp);
        // extendparams holds a JSON string, so it is nested as escaped text inside the final JSON
        // rather than as an object.
        param.put("extendparams", new Gson().toJson(extendParams));
        String appVersion = !TextUtils.isEmpty(SdkUtils.getAppVersion()) ? SdkUtils.getAppVersion() : "";
        String appRegion = !TextUtils.isEmpty(SdkUtils.getAppRegion()) ? SdkUtils.getAppRegion() : "";
        param.put("osversion", String.valueOf(Build.VERSION.SDK_INT));
        param.put("appversion", appVersion);
        infos.put("region", appRegion);
        infos.put("reportdata", param);
        Map<String, Object> fileInfo = new HashMap<>();
        // mediatype is 1 when a vid is set. Otherwise it is 2 when smid is anything but "" (null
        // included) or mid is not -1; since mid defaults to 0, that second test usually passes.
        // fileinfos is dropped only when neither holds.
        if (!TextUtils.isEmpty(result.vid)) {
            fileInfo.put("mediatype", Integer.valueOf(1));
        } else if (!TextUtils.equals(result.smid, "") || result.mid != -1) {
            fileInfo.put("mediatype", Integer.valueOf(2));
        }
        if (!fileInfo.isEmpty()) {
            infos.put("fileinfos", fileInfo);
        }
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.serializeNulls();
        // Keeps characters such as = and & in URLs literal instead of Gson's default unicode
        // escapes.
        gsonBuilder.disableHtmlEscaping();
        return gsonBuilder.create().toJson(infos);
    }
}
