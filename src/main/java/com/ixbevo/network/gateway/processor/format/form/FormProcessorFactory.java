/*
 * Hands out a FormProcessor only when d1.D(config.method) is true, config.maxRetries is exactly 2
 * and the tag is a Map, so never for a null tag; every other config gets null.
 */
package com.ixbevo.network.gateway.processor.format.form;

import androidx.annotation.NonNull;

import com.google.android.play.core.assetpacks.d1;
import com.google.gson.Gson;
import com.ixbevo.network.gateway.internal.RequestConfig;
import com.ixbevo.network.gateway.processor.format.FormatProcessor;

import java.util.Map;

public final class FormProcessorFactory implements FormatProcessor.ProcessorFactory {
    public final Gson gson;

    public FormProcessorFactory() {
        gson = new Gson();
    }

    @Override
    public final FormatProcessor create(@NonNull RequestConfig config) {
        String httpMethod = config.method;
        int maxRetries = config.maxRetries;
        Object requestBody = config.tag;
        if (!d1.D(httpMethod)) return null;
        if (maxRetries == 2 && requestBody instanceof Map) {
            return new FormProcessor(gson, config.responseType);
        }
        return null;
    }
}
