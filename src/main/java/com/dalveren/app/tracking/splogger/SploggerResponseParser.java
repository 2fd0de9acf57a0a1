/*
 * Extracts the numeric "error" field from a JSON response body without consuming it. The whole
 * body is buffered, a copy is gunzipped when Content-Encoding is gzip, and the text is decoded
 * with the content-type charset or UTF-8 and parsed as a JSON object. Any missing body, non-json
 * subtype, absent field or exception gives null.
 */
package com.dalveren.app.tracking.splogger;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.Charset;

import kotlin.text.StringsKt;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.GzipSource;

import org.jetbrains.annotations.NotNull;

public final class SploggerResponseParser {
    public static final String parseErrorCode(@NotNull Response response) {
        String errorCode = null;
        try {
            Headers headers = response.headers();
            ResponseBody body = response.body();
            if (body == null) {
                return null;
            } else {

                MediaType contentType = body.contentType();
                // Case-insensitive subtype check: "application/json; charset=utf-8" passes, while
                // "application/problem+json" has subtype "problem+json" and returns null.
                if (!StringsKt.equals("json", contentType != null ? contentType.subtype() : null, true)) {
                    return errorCode;
                }

                BufferedSource source = body.source();

                // Requests up to Long.MAX_VALUE bytes so the full body sits in the source's
                // buffer; later reads use clones, leaving that buffer for the real consumer.
                source.request(9223372036854775807L);

                // Work on a copy of the buffered body so the response stays readable
                Buffer buffer = source.buffer();
                Buffer body2 = buffer;
                if (StringsKt.equals("gzip", headers.get("Content-Encoding"), true)) {
                    GzipSource gzipSource = null;
                    try {
                        // Decompresses a clone, after which body2 points at a new buffer of
                        // inflated bytes; a gzip error reaches the outer catch and yields null.
                        gzipSource = new GzipSource(body2.clone());

                        body2 = new Buffer();
                        body2.writeAll(gzipSource);
                    } finally {
                        if (gzipSource != null) {
                            gzipSource.close();
                        }
                    }
                }

                Charset charset = Charset.forName("UTF-8");
                if (contentType != null) {
                    Charset charset2 = contentType.charset(charset);
                    if (charset2 != null) {
                        charset = charset2;
                    }
                }

                String content = body2.clone().readString(charset);

                JsonObject jObject = JsonParser.parseString(content).getAsJsonObject();

                JsonElement errorElement = jObject.get("error");
                if (errorElement != null) {
                    // A value such as 4 gives "4"; a non-numeric value throws and is caught,
                    // returning null.
                    errorCode = Integer.valueOf(errorElement.getAsInt()).toString();
                    return errorCode;
                } else {
                    return errorCode;
                }
            }
        } catch (Throwable e) {
            return errorCode;
        }
    }
}
