/*
 * Contract for turning an OkHttp response into an UploadResponse; parse may throw any exception.
 */
package com.dalveren.sz.common.ussupload.parser;

import okhttp3.Response;

public interface ResponseParser<T> {
    UploadResponse parse(Response response) throws Exception;
}
