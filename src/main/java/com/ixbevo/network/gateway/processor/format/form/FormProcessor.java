/*
 * Encodes a Map of parameters as a URL-encoded OkHttp form body and snapshots it through
 * bufferBody, so the result carries the form content type.
 */
package com.ixbevo.network.gateway.processor.format.form;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.ixbevo.network.gateway.processor.format.base.BaseProcessor;

import java.io.IOException;
import java.util.Map;
import java.util.Set;

import okhttp3.FormBody;

import retrofit2.adapter.rxjava2.GatewayRequestBody;

public final class FormProcessor<R> extends BaseProcessor {

    public FormProcessor(@NonNull Gson gson, @NonNull Class responseType) {
        super(gson, responseType);
    }

    @Override
    public final GatewayRequestBody toRequestBody(Object body) throws IOException {
        // A non-Map body fails here with ClassCastException; a null map yields an empty form.
        Map params = (Map) body;
        FormBody.Builder builder = new FormBody.Builder();
        GatewayRequestBody requestBody;

        if (params == null) {
            requestBody = bufferBody(builder.build());
        } else {
            for (String key : (Set<String>) params.keySet()) {
                // Each value is stringified, so a null value is sent as the text "null"; fields
                // follow the map's iteration order.
                builder.add(key, String.valueOf(params.get(key)));
            }
            requestBody = bufferBody(builder.build());
        }

        return requestBody;
    }
}
