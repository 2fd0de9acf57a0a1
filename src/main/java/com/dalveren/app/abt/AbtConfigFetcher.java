/*
 * Sends a config request through a Retrofit AbtApi and passes the successful response body,
 * converted to JSON text, to an AbtCallback. The params map is serialised into a JSON request
 * body, the headers pass through unchanged, and the call runs synchronously on the calling thread.
 */
package com.dalveren.app.abt;

import com.dalveren.abt.AbtManager.AbtCallback;
import com.dalveren.abt.base.AbtRequester;
import com.dalveren.abt.model.AbtV2ConfigResponse;
import com.dalveren.app.network.http.api.AbtApi;
import com.dalveren.app.web.WebRegister;

import java.io.IOException;
import java.util.HashMap;
import java.util.Objects;
import java.util.Set;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public final class AbtConfigFetcher implements AbtRequester {

    /**
     * This field may be null; request then builds the body but sends nothing and never calls
     * abtCallback.
     */
    public final AbtApi api;

    public AbtConfigFetcher(AbtApi api) {
        this.api = api;
    }

    @Override
    public final void request(@NotNull String url, HashMap headers, HashMap params, @NotNull AbtCallback abtCallback) throws IOException, JSONException {
        JSONObject jsonObject = new JSONObject();
        for (String key : (Set<String>) params.keySet()) {
            // JSONObject.put throws JSONException for a null key or a non-finite number, and that
            // exception propagates to the caller; a null value drops the key instead.
            jsonObject.put(key, params.get(key));
        }
        // For example, params {"a": 1} becomes the body {"a":1}, sent as application/json.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
        AbtApi abtApi = this.api;
        Response<AbtV2ConfigResponse> response;
        if (abtApi != null) {
            Call<AbtV2ConfigResponse> call = abtApi.getAbtConfig(url, requestBody, headers);
            // execute() runs the HTTP call on the current thread, so request must not be called on
            // the Android main thread; network failures surface as IOException.
            if (call != null && (response = call.execute()) != null) {
                // Only a successful response with a non-null body reaches abtCallback. Exceptions
                // from the JSON conversion or from onSuccess itself are caught here and rethrown
                // as IOException.
                if (response.isSuccessful()) {
                    AbtV2ConfigResponse configResponse = response.body();
                    if (configResponse != null) {
                        try {
                            abtCallback.onSuccess(WebRegister.jsonConverter.toJson(configResponse));
                        } catch (Exception e) {
                            throw new IOException(e);
                        }
                    }
                } else {
                    response.code();
                    Object error;
                    AbtV2ConfigResponse errorResponse = response.body();
                    if (errorResponse == null || (error = errorResponse.getError()) == null) {
                        error = -1;
                    }
                    Objects.toString(error);
                }
            }
        }
    }

}
