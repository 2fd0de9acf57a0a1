/*
 * Adds the common meta parameters to request bodies that come from the RN side. If the body parses
 * to a JSON object that already has a "meta" object, only the missing keys are merged into it, so
 * the caller's own values win. Otherwise encodeBody wraps the whole body in a new {"meta","data"}
 * envelope. The result replaces both the request body and the fallback body. A failure is logged
 * and leaves the request body as it was, and responses are not changed.
 */
package com.ixbevo.network.gateway.processor.body;

import static text.LogHelper.isNullOrEmpty;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.stream.JsonWriter;
import com.ixbevo.network.gateway.api.Logger2;
import com.ixbevo.network.gateway.internal.NetworkResponse;
import com.ixbevo.network.gateway.internal.RequestConfig;
import com.ixbevo.network.gateway.internal.ResponseBody2;
import com.ixbevo.network.gateway.manager.GatewayConfig;
import com.ixbevo.network.gateway.util.GatewayLogger;
import com.ixbevo.network.gateway.util.GsonUtils2;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.HashMap;
import java.util.Map;

import okio.Buffer;

import retrofit2.adapter.rxjava2.GatewayRequestBody;

/**
 * 为RN侧的请求体补充meta公共参数
 */
public final class RnBodyProcessor implements BodyProcessor {

    /**
     * Used both to parse the incoming body and to write the merged or wrapped JSON.
     */
    public final Gson gson = GsonUtils2.INSTANCE.getGson();

    @Override
    public void processRequestBody(@NonNull RequestConfig requestConfig, @NonNull GatewayRequestBody typedBody) throws IOException {
        GatewayConfig config = requestConfig.gatewayContext;
        byte[] initBytes = (byte[]) typedBody.a;
        if (initBytes == null) {
            return;
        }
        GatewayRequestBody encodedTypedBody;
        try {

            // Decodes with the platform default charset, whereas encodeBody reads the data as
            // UTF-8.
            String data = new String(initBytes);

            JsonElement parsed = gson.fromJson(data, JsonElement.class);
            // A body that is not a JSON object, such as an array, a primitive or empty text (which
            // Gson parses to null), takes the wrapping path. A "meta" that is present but not an
            // object makes the cast throw, and the catch block handles it.
            JsonObject element = parsed != null && parsed.isJsonObject() ? parsed.getAsJsonObject() : null;
            JsonObject metaElement = element != null ? element.getAsJsonObject("meta") : null;

            HashMap<String, Object> commonParams = CommonParams.buildParams(config, true);

            if (metaElement != null) {
                for (Map.Entry<String, Object> entry : commonParams.entrySet()) {
                    String key = entry.getKey();
                    Object value = entry.getValue();
                    // Keys already present in meta are kept as sent; a caller's "language":"en"
                    // stays even if the config holds another language.
                    if (!metaElement.has(key)) {
                        if (value instanceof Number) {
                            metaElement.addProperty(key, (Number) value);
                        } else if (value instanceof Boolean) {
                            metaElement.addProperty(key, (Boolean) value);
                        } else {
                            metaElement.addProperty(key, String.valueOf(value));
                        }
                    }
                }

                // metaElement was changed in place, so removing and re-adding it only moves meta
                // to the end of the key order.
                element.remove("meta");
                element.add("meta", metaElement);
                // The original content type is kept, and getBytes uses the platform default
                // charset.
                encodedTypedBody = new GatewayRequestBody(gson.toJson(element).getBytes(), (String) typedBody.b);

            } else {
                // With no meta object, the whole original body becomes the data value of a new
                // envelope, and the content type changes to JSON UTF-8.
                encodedTypedBody = encodeBody((byte[]) typedBody.a, commonParams);
            }

            requestConfig.body = encodedTypedBody;
            requestConfig.fallbackBody = new GatewayRequestBody((byte[]) encodedTypedBody.a, (String) encodedTypedBody.b);
        } catch (Exception e) {
            // Parse and cast failures are only logged, and requestConfig.body and fallbackBody are
            // not replaced.
            GatewayLogger.warn("RnBodyProcessor", "RnBodyProcessor processRequestBody error");
            Logger2 logger = GatewayLogger.logger;
            if (logger != null) {
                logger.logException("spgateway-RnBodyProcessor", e);
            }
        }
    }

    /**
     * Writes {"meta":{...},"data":...} by the same rules as GatewayV2BodyProcessor. Empty keys and
     * null values are skipped, numbers and booleans keep their types, non-empty bytes are inserted
     * verbatim, and empty bytes are written as {}.
     */
    public GatewayRequestBody encodeBody(@NonNull byte[] initBytes, @NonNull Map<String, Object> commonParams) throws IOException {

        Buffer initBytesBuffer = new Buffer();
        JsonWriter jsonWriter = null;

        try {
            jsonWriter = gson.newJsonWriter(new OutputStreamWriter(initBytesBuffer.outputStream(), Utf8Charsets.UTF8));
            jsonWriter.beginObject();
            jsonWriter.name("meta");
            jsonWriter.beginObject();

            if (!commonParams.isEmpty()) {
                for (Map.Entry<String, Object> commonParamEntry : commonParams.entrySet()) {
                    String key = commonParamEntry.getKey();
                    Object value = commonParamEntry.getValue();

                    if (isNullOrEmpty(key) || value == null) {
                        continue;
                    }

                    if (value instanceof Number) {
                        jsonWriter.name(key);
                        jsonWriter.value((Number) value);
                    } else if (value instanceof Boolean) {
                        jsonWriter.name(key);
                        jsonWriter.value((Boolean) value);
                    } else {
                        jsonWriter.name(key);
                        jsonWriter.value(String.valueOf(value));
                    }
                }
            }
            /* meta部分结束 */
            jsonWriter.endObject();

            // 写入data部分
            jsonWriter.name("data");
            if (initBytes.length > 0) {
                // data原样作为json值写入
                String dataIn = new String(initBytes, "utf-8");
                jsonWriter.jsonValue(dataIn);
            } else {
                jsonWriter.beginObject();
                jsonWriter.endObject();
            }

            jsonWriter.endObject();    // 写入json字符串结束标志

        } finally {
            if (jsonWriter != null) {
                jsonWriter.close();
            }
        }
        // Runs after the finally block has closed and flushed the writer, so the buffer holds the
        // complete JSON.
        return new GatewayRequestBody(initBytesBuffer.readByteArray(), "application/json; charset=UTF-8");

    }

    @Override
    public void processResponseBody(@NonNull NetworkResponse gatewayResponse, @NonNull ResponseBody2 responseBody) {
        // 响应体不做处理
    }
}
