/*
 * Posts a serialized tracking payload to a fixed URL through OkHttp, wrapped by the Firebase
 * Performance call helper, and reports the result to the given callback. A blank URL or missing
 * client fails at once without sending anything. A non-2xx response or an IOException calls
 * onFailure. Success does not call a callback method; it sends message 4 to the handler on the
 * callback's tracker looper.
 */
package com.dalveren.sz.sztrackingkit.net;

import android.text.TextUtils;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.dalveren.sz.log.SZLogger;
import com.dalveren.sz.sztrackingkit.SZTrackingKit;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.ByteString;

public final class SZTrackingHttpUploader {
    
    public static final MediaType MULTIPART_MEDIA_TYPE = MediaType.parse("multipart/form-data");
    public String baseUrl;
    public OkHttpClient httpClient;

    public SZTrackingHttpUploader(String baseUrl, OkHttpClient httpClient) {
        this.baseUrl = baseUrl;
        this.httpClient = httpClient;
    }

    public void upload(ByteString data, SZTrackingKit.ReportCallback callback) {
        // Checked before any request is built, so callers get onFailure rather than an exception
        // from Request.Builder on a blank URL.
        if (TextUtils.isEmpty(baseUrl) || httpClient == null) {
            SZLogger.error("baseUrl or httpclient is null");
            callback.onFailure();
            return;
        }
        RequestBody requestBody = RequestBody.create(MULTIPART_MEDIA_TYPE, data);
        Request request = new Request.Builder().url(baseUrl).post(requestBody).build();
        // try-with-resources closes the response on both the success and failure branches, so the
        // connection is released.
        try (Response response = com.google.firebase.perf.network.FirebasePerfOkHttpClient.execute(httpClient.newCall(request))) {
            if (response.isSuccessful()) {
                SZLogger.debug("SZTrackingDBModel %s", "onReportSuccess");
                // notify the tracking worker that the report succeeded
                callback.tracker.looper.handler.sendEmptyMessage(4);
            } else {
                callback.onFailure();
            }
        } catch (IOException e) {
            // Failure is reported before logging, so the callback runs even if logging has side
            // effects.
            callback.onFailure();
            SZLogger.logException(e,"post sz tracking request failed.",false,false);
        }
    }
}
