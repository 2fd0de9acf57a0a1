/*
 * Sends a JSON description of the current user and device to a configuration URL and hands back
 * the response text. A single shared instance comes from getInstance. fetchConfigData picks an
 * HTTP client based on whether the SDK registry is populated and fills the body from
 * CommonUtilsApi. It then enqueues the request, so the method returns before any reply arrives and
 * the callback runs later on an OkHttp worker thread.
 */
package com.dalveren.szconfigurationcenter.network;

import app.text.MessageFormatter;

import com.ixtefen.oktcp.internal.CompositeLoader;
import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.dalveren.sdk.SdkRegistry;
import com.dalveren.sdk.modules.SdkModules;
import com.dalveren.sdk.modules.app.application.AppInfo2;
import com.dalveren.shopeexlog.config.XlogLogger;
import com.dalveren.szconfigurationcenter.ConfigDataCallback;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.CacheControl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

public class CommonNetApi {
    private static final String TAG = "BlackListManger";
    private static CommonNetApi mInstance = null;

    /**
     * The instance is created on the first call, and every later call returns that same object.
     */
    public static CommonNetApi getInstance() {
        if (mInstance == null) {
            mInstance = new CommonNetApi();
        }
        return mInstance;
    }

    public final void fetchConfigData(String configUrl,final ConfigDataCallback dataCallBack) {
        XlogLogger.logMessage("BlackListManger",MessageFormatter.format("getConfigData: ", configUrl));
        SdkModules sdkModules = SdkRegistry.modules;
        OkHttpClient client;
        // With registered modules the client comes from CompositeLoader; without them a new
        // default OkHttpClient is built for this request.
        if (sdkModules != null) {
            // fails fast when the oktcp module is missing
            sdkModules.oktcpModule.getClass();
            client = CompositeLoader.getHttpClient();
        } else {
            client = new OkHttpClient();
        }
        JSONObject body = new JSONObject();
        try {
            // The long user id is cast to int, so only its low 32 bits are sent; 0 is sent when no
            // user module is registered.
            body.put("uid", (int) CommonUtilsApi.getUserId());
            AppInfo2 appInfo = CommonUtilsApi.getAppInfo();
            // getAppInfo is called again for each field, and each field becomes an empty string
            // when it returns null.
            body.put("app_version", appInfo != null ? appInfo.appVersion : "");
            AppInfo2 appInfo1 = CommonUtilsApi.getAppInfo();
            body.put("device_id", appInfo1 != null ? appInfo1.deviceId : "");
            AppInfo2 appInfo2 = CommonUtilsApi.getAppInfo();
            body.put("os_version", appInfo2 != null ? appInfo2.osVersion : "");
            // These three fields are fixed and sent unchanged with every request.
            body.put("os", 0);
            body.put("platform", 1);
            body.put("support_sdk", "0,1");
            AppInfo2 appInfo3 = CommonUtilsApi.getAppInfo();
            body.put("device_model", appInfo3 != null ? appInfo3.deviceModel : "");
        } catch (JSONException ignored) {

        }
        // If a put threw a JSONException, the fields added before it are still serialized and the
        // request is still sent.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), body.toString());
        // noCache makes the request revalidate with the server instead of being answered from a
        // stored HTTP response.
        CacheControl cc = new CacheControl.Builder().noCache().build();

        Request.Builder request = new Request.Builder();
        request.url(configUrl);
        request.cacheControl(cc);
        request.post(requestBody);

        // The call goes through Firebase Performance's enqueue wrapper, which records timing and
        // then delivers the usual OkHttp callbacks.
        FirebasePerfOkHttpClient.enqueue(client.newCall(request.build()), new Callback() {
            // On network failure the callback passed in is not invoked at all.
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A non-2xx status closes the response and returns without calling the callback.
                if (!response.isSuccessful()) {
                    response.close();
                    return;
                }
                ResponseBody responseBody = response.body();
                if (responseBody == null) {
                    return;
                }
                // string() reads the whole body into memory as text.
                String result = responseBody.string();
                if (result == null) {
                    return;
                }
                // An empty body and the literal text "null" both count as no data; any other text
                // reaches onData with true as its second argument.
                boolean resultStatus = (result == null || "".equals(result) || "null".equals(result));

                if (!resultStatus) {
                    dataCallBack.onData(result, true);
                }
            }
        });
    }
}
