/*
 * Defines the two-way contract for a body format: toRequestBody turns an outgoing value into bytes
 * with a media type, convert turns a response into R, and ProcessorFactory picks one per
 * RequestConfig.
 */
package com.ixbevo.network.gateway.processor.format;

import androidx.annotation.NonNull;

import com.ixbevo.network.gateway.internal.RequestConfig;
import com.ixbevo.network.gateway.internal.ResponseBody2;

import java.io.IOException;

import retrofit2.adapter.rxjava2.GatewayRequestBody;

public interface FormatProcessor<T, R> {
    GatewayRequestBody toRequestBody(T t) throws IOException;
    R convert(@NonNull ResponseBody2 r) throws IOException;

    interface ProcessorFactory {
        FormatProcessor create(@NonNull RequestConfig requestConfig);
    }
}
