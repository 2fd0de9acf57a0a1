/*
 * Decides from the method, the request tag and the intercept type whether a body should be sent as
 * text by a ToStringProcessor, returning null when it should not or when d1.D(config.method) is
 * false.
 */
package com.ixbevo.network.gateway.processor.format.base;

import androidx.annotation.NonNull;

import com.google.android.play.core.assetpacks.d1;
import com.google.gson.Gson;
import com.ixbevo.network.gateway.api.InterceptType;
import com.ixbevo.network.gateway.internal.RequestConfig;
import com.ixbevo.network.gateway.processor.format.FormatProcessor;
import com.ixbevo.network.gateway.util.JsonUtils;

import org.json.JSONArray;

public final class ToStringProcessorFactory implements FormatProcessor.ProcessorFactory {
    public final Gson gson = new Gson();

    @Override
    public final FormatProcessor create(@NonNull RequestConfig config) {
        String httpMethod = config.method;
        Object requestBody = config.tag;
        InterceptType type = config.interceptorType;
        boolean isGatewayV2 = (type == InterceptType.GATEWAY_V2_API) || (type == InterceptType.GATEWAY_V2_API_WITH_CUSTOM_INTERCEPTOR_TYPE);
        if (!d1.D(httpMethod)) return null;
        // With a tag, simple types always qualify; JSON types qualify only outside the two V2
        // intercept types, and under V2 only JSONArray and its subclasses do, so a V2 JSONObject
        // tag gets null.
        if (requestBody != null) {
            Class<?> clz = requestBody.getClass();
            if (JsonUtils.isSimpleType(clz)) return new ToStringProcessor(gson, config.responseType);
            if (!isGatewayV2 && JsonUtils.isJsonType(clz)) return new ToStringProcessor(gson, config.responseType);
            if (isGatewayV2 && JSONArray.class.isAssignableFrom(clz)) return new ToStringProcessor(gson, config.responseType);
            return null;
        } else if (isGatewayV2) {
            return null;
        }
        return new ToStringProcessor(gson, config.responseType);
    }
}
