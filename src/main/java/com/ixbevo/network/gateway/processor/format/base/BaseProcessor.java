/*
 * Shared base for format processors: the constructor fixes the response class and caches a Gson
 * TypeAdapter for classes Gson must parse, and the final convert turns a response body's text into
 * that class. Subclasses supply only toRequestBody and may use the static bufferBody to snapshot
 * an OkHttp RequestBody as bytes. Conversion takes one of three routes by rawType: a simple
 * scalar, an org.json object or array, or the cached adapter.
 */
package com.ixbevo.network.gateway.processor.format.base;

import text.LogHelper;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.JsonIOException;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.ixbevo.network.gateway.internal.ResponseBody2;
import com.ixbevo.network.gateway.processor.format.FormatProcessor;
import com.ixbevo.network.gateway.util.GatewayLogger;
import com.ixbevo.network.gateway.util.JsonUtils;

import java.io.IOException;
import java.io.StringReader;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.adapter.rxjava2.GatewayRequestBody;

public abstract class BaseProcessor<T, R> implements FormatProcessor<T, R> {
    public final Class<R> rawType;
    public final Gson gson;
    /**
     * Null for simple types, JSONObject and JSONArray, which convert parses itself; otherwise
     * Gson's adapter for the response class, used by convert's last branch.
     */
    public final TypeAdapter<R> adapter;

    public BaseProcessor(@NonNull Gson gson, @NonNull Class<R> responseType) {
        this.gson = gson;
        this.rawType = responseType;
        this.adapter = JsonUtils.isSimpleType(responseType)
                || responseType == JSONObject.class
                || responseType == JSONArray.class ? null : gson.getAdapter(TypeToken.get(responseType));
    }

    /**
     * Copies the whole body into an in-memory okio Buffer and keeps the content type as its
     * string; a body without a content type gets IllegalArgumentException before anything is
     * written.
     */
    public static GatewayRequestBody bufferBody(@NonNull RequestBody requestBody) throws IOException {
        MediaType contentType = requestBody.contentType();
        if (contentType != null) {
            Buffer buffer = new Buffer();
            requestBody.writeTo(buffer);
            byte[] body = buffer.readByteArray();
            return new GatewayRequestBody(body, contentType.toString());
        }
        throw new IllegalArgumentException("null content type for requestBody");
    }

    /**
     * The body text is read once; a null text gives a default for strings, booleans and numbers
     * (empty string, false, zero) instead of failing.
     */
    @Override
    public final R convert(@NonNull ResponseBody2 body) throws IOException {
        String stringBody = body.asString();
        boolean isSimpleType = JsonUtils.isSimpleType(rawType);
        if (isSimpleType) {
            if (rawType == String.class) return (R) (stringBody == null ? "" : stringBody);

            if (rawType == Boolean.class || rawType == boolean.class) {
                // parseBoolean never throws: only "true" in any letter case gives true, so "1" or
                // "yes" give false.
                return (R) (Object) (stringBody == null ? Boolean.FALSE : Boolean.parseBoolean(stringBody));
            } else if (rawType == Byte.class || rawType == byte.class) {
                // A parse failure, such as "300" outside byte range or "abc", is logged and
                // answered with zero rather than thrown; the numeric branches below do the same.
                try {
                    return (R) (Object) (stringBody == null ? Byte.valueOf("0") : Byte.parseByte(stringBody));
                } catch (Exception e) {
                    GatewayLogger.logException("CommonResponseProcessor", e);
                    return (R) Byte.valueOf("0");
                }
            } else if (rawType == Character.class || rawType == char.class) {
                String fakeResult = stringBody == null ? "" : stringBody;
                // This branch fails hard instead: a null or empty body has length 0 and "ab" has
                // 2, both raising IOException.
                if (fakeResult.length() != 1) {
                    throw new IOException(
                            "Expected body of length 1 for Character conversion but was "
                                    + fakeResult.length());
                }
                return (R) Character.valueOf(fakeResult.charAt(0));
            } else if (rawType == Double.class || rawType == double.class) {
                try {
                    return (R) (Object) (stringBody == null
                            ? Double.valueOf(0.0d) : Double.parseDouble(stringBody));
                } catch (Exception e) {
                    GatewayLogger.logException("CommonResponseProcessor", e);
                    return (R) Double.valueOf(0.0d);
                }
            } else if (rawType == Float.class || rawType == float.class) {
                try {
                    return (R) (Object) (stringBody == null
                            ? Float.valueOf(0f) : Float.parseFloat(stringBody));
                } catch (Exception e) {
                    GatewayLogger.logException("CommonResponseProcessor", e);
                    return (R) Float.valueOf(0f);
                }
            } else if (rawType == Integer.class || rawType == int.class) {
                try {
                    // Unlike parseDouble above, parseInt does not trim, so " 42" or "42.0" yields
                    // 0 while "42" yields 42.
                    return (R) (Object) (stringBody == null ? Integer.valueOf(0) : Integer.parseInt(stringBody));
                } catch (Exception e) {
                    GatewayLogger.logException("CommonResponseProcessor", e);
                    return (R) Integer.valueOf(0);
                }
            } else if (rawType == Long.class || rawType == long.class) {
                try {
                    return (R) (Object) (stringBody == null ? Long.valueOf(0L) : Long.parseLong(stringBody));
                } catch (Exception e) {
                    GatewayLogger.logException("CommonResponseProcessor", e);
                    return (R) Long.valueOf(0L);
                }
            } else if (rawType == Short.class || rawType == short.class) {
                try {
                    return (R) (Object) (stringBody == null
                            ? Short.valueOf(String.valueOf(0)) : Short.parseShort(stringBody));
                } catch (Exception e) {
                    GatewayLogger.logException("CommonResponseProcessor", e);
                    return (R) Short.valueOf(String.valueOf(0));
                }
            }
        } else {
            // A body rejected by LogHelper.isNullOrEmpty, or one that fails to parse, is replaced
            // with an empty container, so the org.json types never come back null.
            if (rawType == JSONObject.class) {
                if (!LogHelper.isNullOrEmpty(stringBody)) {
                    try {
                        return (R) new JSONObject(stringBody);
                    } catch (Exception e) {
                        GatewayLogger.logException("CommonResponseProcessor", e);
                    }
                }
                return (R) new JSONObject();
            } else if (rawType == JSONArray.class) {
                if (!LogHelper.isNullOrEmpty(stringBody)) {
                    try {
                        return (R) new JSONArray(stringBody);
                    } catch (Exception e) {
                        GatewayLogger.logException("CommonResponseProcessor", e);
                    }
                }
                return (R) new JSONArray();
            } else if (stringBody != null && adapter != null) {
                StringReader reader = new StringReader(stringBody);
                R result = null;
                try {
                    JsonReader jsonReader = gson.newJsonReader(reader);
                    result = adapter.read(jsonReader);
                    // After one value is read the reader must be at the end, so trailing text such
                    // as "{}{}" raises JsonIOException rather than being dropped; the finally
                    // closes the reader either way.
                    if (jsonReader.peek() != JsonToken.END_DOCUMENT) {
                        throw new JsonIOException("JSON document was not fully consumed.");
                    }
                } finally {
                    reader.close();
                }
                return result;
            }
        }
        // Reached for a null body with an adapter-backed type, or a rawType counted as simple that
        // no branch above matches.
        return null;
    }
}
