/*
 * Turns a Map of form fields into a multipart/form-data request body with one part per entry,
 * added in the map's key-set order. The constructor flattens an optional String map into OkHttp
 * Headers once. toRequestBody picks each part's media type and file name from the value's Java
 * type, copies those headers onto every part, then passes the built MultipartBody to bufferBody.
 */
package com.ixbevo.network.gateway.processor.format.multipart;

import text.LogHelper;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.ixbevo.network.gateway.processor.format.base.BaseProcessor;
import com.ixbevo.network.gateway.util.JsonUtils;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import okio.ByteString;

import retrofit2.adapter.rxjava2.GatewayRequestBody;

public final class MultipartProcessor<R> extends BaseProcessor {
    /**
     * Null when the constructor got a null map, in which case parts get no extra headers.
     */
    public Headers headers;
    public static final MediaType OCTET_STREAM_TYPE = MediaType.parse("application/octet-stream");
    public static final MediaType IMAGE_TYPE = MediaType.parse("image/*");

    public MultipartProcessor(
            @NonNull Gson gson
            , @NonNull Class<R> responseType
            , Map<String, String> headers) {
        super(gson, responseType);

        if (headers == null) {
            return;
        }
        Headers.Builder headerBuilder = new Headers.Builder();
        for (String key : headers.keySet()) {
            // A null map value becomes the text "null"; Headers.Builder.add throws on names or
            // values that OkHttp rejects.
            headerBuilder.add(key, String.valueOf(headers.get(key)));
        }

        this.headers = headerBuilder.build();
    }

    // a file counts as an image when its lower-cased name ends with one of the known image suffixes
    private static boolean isImage(String name) {
        if (LogHelper.isEmpty(name)) {
            return false;
        }
        String lowerName = name.toLowerCase();
        // Only lower-case suffixes can match, since the name is lower-cased first: "Photo.JPG"
        // matches if the list holds ".jpg".
        for (String suffix : JsonUtils.IMAGE_SUFFIXES) {
            if (lowerName.endsWith(suffix)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public GatewayRequestBody toRequestBody(Object content) throws IOException {
        Map<String, Object> body = (Map<String, Object>) content;
        GatewayRequestBody requestBody;
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (body == null) {
            requestBody = bufferBody(builder.build());
        } else {
            for (String key : body.keySet()) {
                MultipartBody.Part part;
                Object value = body.get(key);
                if (value instanceof File) {
                    File file     = (File) value;
                    String name = file.getName();
                    if (isImage(name)) {
                        part = MultipartBody.Part.createFormData(key, name, RequestBody.create(IMAGE_TYPE, file));
                    } else {
                        part = MultipartBody.Part.createFormData(key, name, RequestBody.create(OCTET_STREAM_TYPE, file));
                    }
                } else if (value instanceof byte[]) {
                    RequestBody fileBody = RequestBody.create(OCTET_STREAM_TYPE, (byte[]) value);
                    // Byte values have no name, so the file name comes from the key: "avatar"
                    // gives "avatar.bytes", or "avatar.bs" for a ByteString.
                    part = MultipartBody.Part.createFormData(key, key + ".bytes", fileBody);
                } else if (value instanceof ByteString) {
                    RequestBody fileBody = RequestBody.create(OCTET_STREAM_TYPE, (ByteString) value);
                    part = MultipartBody.Part.createFormData(key, key + ".bs", fileBody);
                } else {
                    // Any other value, null included, becomes its String.valueOf text with no file
                    // name or media type, so null is sent as "null".
                    part = MultipartBody.Part.createFormData(key, null, RequestBody.create(null, String.valueOf(value)));
                }
                Headers partHeaders = part.headers();
                if (partHeaders == null) {
                    // Fallback used only when the part has no headers of its own.
                    partHeaders = Headers.of("Content-Disposition", String.format("form-data; name=\"%s\"", key)
                            , "Content-Transfer-Encoding", "binary");
                }

                if (headers != null && headers.size() > 0) {
                    partHeaders = partHeaders
                            .newBuilder()
                            .addAll(headers)
                            .build();
                }
                // The configured headers go on each part, not on the outer request; Part.create
                // throws if they include Content-Type or Content-Length.
                builder.addPart(MultipartBody.Part.create(partHeaders, part.body()));
            }
            requestBody = bufferBody(builder.build());
        }
        return requestBody;
    }
}
