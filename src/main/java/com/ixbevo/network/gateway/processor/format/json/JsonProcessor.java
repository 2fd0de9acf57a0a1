/*
 * Serializes a request value to UTF-8 JSON bytes with the application/json type, either from a
 * JSONObject's own text or by writing it through the Gson TypeAdapter chosen by
 * JsonProcessorFactory; responses go through the inherited convert.
 */
package com.ixbevo.network.gateway.processor.format.json;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonWriter;
import com.ixbevo.network.gateway.processor.format.base.BaseProcessor;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;

import okio.Buffer;

import org.json.JSONObject;

import retrofit2.adapter.rxjava2.GatewayRequestBody;

public final class JsonProcessor<T, R> extends BaseProcessor<T, R> {
    public static final Charset UTF8 = Charset.forName("UTF-8");
    public final Gson gson2;
    public final TypeAdapter<T> typeAdapter;

    public JsonProcessor(Gson gson, TypeAdapter<T> adapter, Class<R> responseType) {
        super(gson, responseType);
        this.gson2 = gson;
        this.typeAdapter = adapter;
    }

    @Override
    public final GatewayRequestBody toRequestBody(T body) throws IOException {
        // A JSONObject bypasses Gson entirely, so its toString text is sent as is, even when an
        // adapter is present.
        if (body instanceof JSONObject) return new GatewayRequestBody(
                body.toString().getBytes("utf-8"), "application/json; charset=UTF-8");

        Buffer buffer = new Buffer();
        OutputStreamWriter writer = new OutputStreamWriter(buffer.outputStream(), UTF8);
        JsonWriter jsonWriter = null;
        try {
            jsonWriter = gson2.newJsonWriter(writer);
            // A null body, or a missing adapter, skips the adapter and calls jsonWriter.beginObject and endObject
            // instead.
            if (typeAdapter != null && body != null) typeAdapter.write(jsonWriter, body);
            else {
                // The result is the two-character body "{}".
                jsonWriter.beginObject();
                jsonWriter.endObject();
            }
        } finally {
            // Closing the JsonWriter flushes the OutputStreamWriter into the buffer; this must
            // happen before readByteArray, or characters still held by the writer would be
            // missing.
            if (jsonWriter != null) jsonWriter.close();
        }
        return new GatewayRequestBody(buffer.readByteArray(), "application/json; charset=UTF-8");
    }
}
