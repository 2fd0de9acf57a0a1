/*
 * Sends a value as its String.valueOf text in UTF-8, typed as JSON when JsonUtils.isJsonType
 * accepts its class and as plain text otherwise; responses use the inherited convert.
 */
package com.ixbevo.network.gateway.processor.format.base;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.ixbevo.network.gateway.util.JsonUtils;

import java.io.IOException;

import retrofit2.adapter.rxjava2.GatewayRequestBody;

public final class ToStringProcessor<T, R> extends BaseProcessor<T, R> {
    public ToStringProcessor(@NonNull Gson gson, @NonNull Class<R> responseType) {
        super(gson, responseType);
    }

    @Override
    public final GatewayRequestBody toRequestBody(T value) throws IOException {
        // A null value becomes an empty text/plain body; an Integer 5 becomes the text "5".
        String s = value == null ? "" : String.valueOf(value);
        String mineType = "text/plain; charset=UTF-8";
        if (value != null && JsonUtils.isJsonType(value.getClass())) {
            mineType = "application/json; charset=UTF-8";
        }
        return new GatewayRequestBody(s.getBytes("utf-8"), mineType);
    }
}
