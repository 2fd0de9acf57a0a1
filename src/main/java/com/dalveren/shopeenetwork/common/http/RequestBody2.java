/*
 * Abstract request body that reports its length and media type and writes its bytes to an Okio
 * sink.
 */
package com.dalveren.shopeenetwork.common.http;

import java.io.IOException;

import okio.BufferedSink;

import org.jetbrains.annotations.NotNull;

public abstract class RequestBody2 {
    public abstract long contentLength() throws IOException;

    public abstract HttpMediaType contentType();

    public abstract void writeTo(@NotNull BufferedSink sink) throws IOException;
}
