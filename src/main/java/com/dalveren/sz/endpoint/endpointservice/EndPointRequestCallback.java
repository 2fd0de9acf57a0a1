/*
 * Handles the OkHttp result of one endpoint config request. Both callbacks first clear the cache's
 * in-requesting flag and measure the time since startTime. A result fails when the call fails, the
 * body is missing, the JSON code is not 0, the data object is absent, or no image data comes out
 * of parsing. A failure is reported only once shouldRetry says the attempts are used up, and the
 * listener gets onFailure. On success the raw body and the parsed config are saved to shared
 * preferences, a success event is reported and the listener gets onResult with code 1.
 */
package com.dalveren.sz.endpoint.endpointservice;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.play.core.splitinstall.o0;
import com.dalveren.sz.endpoint.EndpointInitializer;
import com.dalveren.sz.endpoint.endpointservice.manager.EndpointConfigManager;
import com.dalveren.sz.endpoint.endpointservice.model.EndRetriverCache;
import com.dalveren.sz.endpoint.endpointservice.model.MMSImg;
import com.dalveren.sz.endpoint.endpointservice.model.MMSImgData;
import com.dalveren.sz.endpoint.extra.ExtraLogger;

import java.io.IOException;
import java.util.Objects;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

public final class EndPointRequestCallback implements Callback {
    public final EndPointRequest request;
    public final EndPointRequest.ResultListener2 listener;
    public final long startTime;
    /**
     * The attempt number this call carried, compared against the request's limit in shouldRetry
     * and sent as the event's retry count.
     */
    public final int attempt;
    public final int triggerScene;
    
    public EndPointRequestCallback(final EndPointRequest request,
                                   final long startTime,
                                   final int attempt,
                                   final int triggerScene,
                                   final EndPointRequest.ResultListener2 listener) {
        this.request = request;
        this.startTime = startTime;
        this.attempt = attempt;
        this.triggerScene = triggerScene;
        this.listener = listener;
    }

    @Override
    public void onFailure(Call call, final IOException e) {
        // Cleared first, so the flag is reset on this path whatever follows.
        EndRetriverCache.getInstance().setInRequestingEndPointData(false);
        final long costTime = System.currentTimeMillis() - startTime;
        // Reported only when attempts are exhausted; earlier failures stay silent.
        if (EndPointRequest.shouldRetry(request, attempt)) {
            EndPointRequest.reportEvent(request,
                    1001,
                    costTime,
                    triggerScene,
                    attempt,
                    0);
        }
        Objects.toString(e);
        o0.n();
        if (listener != null) {
            listener.onFailure();
        }
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        EndRetriverCache.getInstance().setInRequestingEndPointData(false);
        final long costTime = System.currentTimeMillis() - startTime;
        final ResponseBody body = response.body();
        if (body == null) {
            if (EndPointRequest.shouldRetry(request, attempt)) {
                EndPointRequest.reportEvent(request,
                        1001,
                        costTime,
                        triggerScene,
                        attempt,
                        0);
            }
            if (listener != null) {
                listener.onFailure();
            }
            return;
        }
        // string() reads the body and can be called once; an IOException here propagates out of
        // onResponse and the listener is not told.
        final String strBody = body.string();
        o0.q();

        // Defaults to 1001, so unparseable JSON or a missing code is treated as a failure with
        // that code.
        int serViceCode = 1001;
        JSONObject bodyObj = null;
        try {
            final JSONObject object = new JSONObject(strBody);
            serViceCode = object.optInt("code", 1001);
            bodyObj = object.optJSONObject("data");
            object.optString("msg");
            o0.q();
        } catch (Exception ignore) {
        }
        // The server's own code becomes the event's action id here, while the other failure paths
        // report 1001.
        if (serViceCode != 0 || bodyObj == null) {
            if (EndPointRequest.shouldRetry(request, attempt)) {
                EndPointRequest.reportEvent(request,
                        serViceCode,
                        costTime,
                        triggerScene,
                        attempt,
                        0);
            }
            if (listener != null) {
                listener.onFailure();
            }
            return;
        }
        MMSImgData parsed = null;
        try {
            o0.q();
            if (!TextUtils.isEmpty(strBody)) {
                // The raw body is stored under sp_upload_sdk_strategy_key; commit writes
                // synchronously on this callback thread.
                ExtraLogger.log(strBody);
                try {
                    EndpointInitializer.appContext
                            .getSharedPreferences("sp_upload_sdk_strategy", Context.MODE_PRIVATE)
                            .edit().putString("sp_upload_sdk_strategy_key", strBody).commit();
                } catch (Exception ignore) {
                }
                // With true, updateConfigs parses the network body; a non-empty result is saved
                // under the key loadStrategyAsync reads, and nothing is saved when it is empty.
                final String parsedConfig = EndpointConfigManager.getInstance().updateConfigs(strBody, true);
                if (!TextUtils.isEmpty(parsedConfig)) {
                    try {
                        EndpointInitializer.appContext
                                .getSharedPreferences("sp_upload_sdk_strategy", Context.MODE_PRIVATE)
                                .edit().putString("sp_endpoint_config_strategy_key", parsedConfig).commit();
                    } catch (Exception ignore) {
                    }
                }
                // The image data comes from the config manager's state after updateConfigs, not
                // from parsing strBody here.
                parsed = EndpointConfigManager.getInstance().imgData;
            }
        } catch (Throwable ignored) {
        }
        if (parsed == null) {
            if (EndPointRequest.shouldRetry(request, attempt)) {
                EndPointRequest.reportEvent(request,
                        1001,
                        costTime,
                        triggerScene,
                        attempt,
                        0);
            }
            if (listener != null) {
                listener.onFailure();
            }
            return;
        }
        final MMSImg mmsImg = parsed.mmsImg;
        // The response version is reported only when the parsed data has image content; otherwise
        // version 0 is sent.
        if (mmsImg != null && mmsImg.data != null) {
            EndPointRequest.reportEvent(request, 0,
                    costTime,
                    triggerScene,
                    attempt,
                    parsed.ver);
        } else {
            EndPointRequest.reportEvent(request, 0,
                    costTime,
                    triggerScene,
                    attempt,
                    0);
        }
        if (listener != null) {
            // Code 1 sends GetEndPointCallback into its non -1 branch, which notifies the config
            // listeners.
            listener.onResult(1, parsed);
        }

    }
}
