/*
 * Builds a NullRequestProcessor, which sends no request body but still decodes responses, for any
 * config where d1.D(config.method) is false, the case in which the other factories here return
 * null; when it is true this factory returns null.
 */
package com.ixbevo.network.gateway.processor.format.base;

import androidx.annotation.NonNull;

import com.google.android.play.core.assetpacks.d1;
import com.google.gson.Gson;
import com.ixbevo.network.gateway.internal.RequestConfig;
import com.ixbevo.network.gateway.processor.format.FormatProcessor;

public final class FallbackProcessorFactory implements FormatProcessor.ProcessorFactory {
    public final Gson gson;

    public FallbackProcessorFactory() {
        gson = new Gson();
    }

    @Override
    public final FormatProcessor create(@NonNull RequestConfig config) {
        if (d1.D(config.method)) return null;
        return new NullRequestProcessor(gson, config.responseType);
    }
}
