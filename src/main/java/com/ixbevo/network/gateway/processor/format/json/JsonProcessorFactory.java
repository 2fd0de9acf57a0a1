/*
 * Chooses a JsonProcessor for configs where d1.D(config.method) is true and the tag is not a
 * simple type, resolving a Gson adapter from the tag's runtime class.
 */
package com.ixbevo.network.gateway.processor.format.json;

import androidx.annotation.NonNull;

import com.google.android.play.core.assetpacks.d1;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.ixbevo.network.gateway.internal.RequestConfig;
import com.ixbevo.network.gateway.processor.format.FormatProcessor;
import com.ixbevo.network.gateway.util.JsonUtils;

import org.json.JSONObject;

public final class JsonProcessorFactory implements FormatProcessor.ProcessorFactory {
    public final Gson gson;

    public JsonProcessorFactory() {
        gson = new Gson();
    }

    @Override
    public final FormatProcessor create(@NonNull RequestConfig config) {
        String httpMethod = config.method;
        Object requestBody = config.tag;
        if (!d1.D(httpMethod)) return null;
        TypeAdapter adapter = null;
        if (requestBody != null) {
            Class clz = requestBody.getClass();
            if (JsonUtils.isSimpleType(clz)) return null;
            // JSONObject tags and a null tag leave the adapter null, so JsonProcessor sends the
            // object's own text or an empty "{}" respectively.
            if (!JSONObject.class.isAssignableFrom(clz)) adapter = gson.getAdapter(clz);
        }
        return new JsonProcessor(gson, adapter, config.responseType);
    }
}
