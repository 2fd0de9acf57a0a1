/*
 * Processor with no request body: toRequestBody returns null for every input, while responses are
 * decoded by the inherited BaseProcessor.convert for the configured class.
 */
package com.ixbevo.network.gateway.processor.format.base;

import androidx.annotation.NonNull;

import com.google.gson.Gson;

import java.io.IOException;

import retrofit2.adapter.rxjava2.GatewayRequestBody;

public final class NullRequestProcessor<R> extends BaseProcessor<Object, R> {
    public NullRequestProcessor(@NonNull Gson gson, @NonNull Class<R> responseType) {
        super(gson, responseType);
    }

    @Override
    public final GatewayRequestBody toRequestBody(Object body) throws IOException {
        return null;
    }
}
