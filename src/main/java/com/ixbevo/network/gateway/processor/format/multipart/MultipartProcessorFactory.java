package com.ixbevo.network.gateway.processor.format.multipart;

import androidx.annotation.NonNull;

import com.google.android.play.core.assetpacks.d1;
import com.google.gson.Gson;
import com.ixbevo.network.gateway.internal.RequestConfig;
import com.ixbevo.network.gateway.processor.format.FormatProcessor;

import java.util.Map;

/**
 * Picks multipart encoding for a request. Returning null means this factory does not apply.
 */
public final class MultipartProcessorFactory implements FormatProcessor.ProcessorFactory{
    public final Gson gson;

    public MultipartProcessorFactory() {
        // A single instance is shared by every processor this factory creates.
        gson = new Gson();
    }

    @Override
    public FormatProcessor create(@NonNull RequestConfig config) {
        String method = config.method;
        int retry = config.maxRetries;
        Object requestObj = config.tag;

        // only Map request bodies with retry value 3 that pass the method check are sent as multipart
        if (!d1.D(method) || retry != 3
                || !(requestObj instanceof Map)) {
            return null;
        }

        // pathParams may be null, in which case the parts get no extra headers.
        return new MultipartProcessor(gson, config.responseType, config.pathParams);
    }
}
