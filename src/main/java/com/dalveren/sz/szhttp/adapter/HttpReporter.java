/*
 * Gathers details about a failed HTTP request into a map: URL, headers, a small body snapshot, and
 * the error code and message. The map is then serialized with Gson. Any failure while gathering is
 * logged and swallowed, so reporting does not throw into the caller's error path. getRequestBody
 * reads a request body through an okio buffer. getRequest recovers the request that actually went
 * over the network from a Retrofit response.
 */
package com.dalveren.sz.szhttp.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.dalveren.sz.log.SZLogger;
import com.dalveren.sz.szhttp.HttpError;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

public final class HttpReporter {

    public static final Gson gson = new Gson();

    public static void reportRequest(@Nullable final Request request, @NonNull final HttpError error) {
        if (request == null) {
            return;
        }
        try {
            final Map<String, Object> extras = new HashMap<>();
            extras.put("url", request.url().url());
            extras.put("headers", request.headers().toMultimap());
            extras.put("body", getRequestBody(request));
            // A code from a parsed result body comes first. Otherwise an HTTP status of 400 or
            // above is used, so a 404 response gives 404. For lower statuses the error's own code
            // is taken.
            extras.put("errCode", error.result != null ? error.result.err_code :
                    error.getResponseCode() >= 400 ? error.getResponseCode() : error.getErrorCode());
            extras.put("errMsg", error.getErrorMessage());
            gson.toJson(extras);
        } catch (Throwable e) {
            SZLogger.logException(e, "#getReporterExtra", false, false);
        }
    }

    public static String getRequestBody(final Request request) {
        Buffer buffer = null;
        try {
            if (request == null || request.body() == null) {
                return null;
            }
            RequestBody copy = request.body();
            // Bodies of 4096 bytes or more are skipped. An unknown length reports -1, passes this
            // check and is read in full.
            if (copy.contentLength() >= 4096) {
                return null;
            }
            buffer = new Buffer();
            copy.writeTo(buffer);
            // The charset comes from the body's content type, falling back to the platform default
            // when it names none. A body with no content type throws here, and the catch returns
            // null.
            final String body = buffer.readString(copy.contentType().charset(Charset.defaultCharset()));
            return body;
        } catch (Throwable e) {
            SZLogger.logException(e, "getRequestBody", false, false);
            return null;
        } finally {
            if (buffer != null) {
                buffer.close();
            }
        }
    }

    @Nullable
    public static Request getRequest(@NonNull final retrofit2.Response<?> retrofitResponse) {
        Request record = null;
        try {
            // networkResponse is null when the response was not received from the network, for
            // example when it was served from cache. In that case null is returned.
            final Response networkResponse = retrofitResponse.raw().networkResponse();
            if (networkResponse != null) {
                record = networkResponse.request();
            }
        } catch (Throwable ignored) {
        }
        return record;
    }
}
