/*
 * Holds the OkHttp client used to run requests and, in a volatile field, the call currently
 * associated with it. The nested LoggingResponseBody wraps another response body: reads pass
 * through an added forwarding source, while length, type and close go straight to the wrapped
 * body.
 */
package com.ixbevo.network.gateway.processor.request;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

final public class OkHttpRequestProcessor implements RequestTag {
    @NonNull
    public final OkHttpClient client;

    /**
     * Volatile so a call stored by one thread is visible to another thread that reads it later; it
     * stays null until something assigns it.
     */
    @Nullable
    public volatile Call call;

    public OkHttpRequestProcessor(@NonNull OkHttpClient client) {
        this.client = client;
    }

    public final static class LoggingResponseBody extends ResponseBody {
        @NonNull
        public final ResponseBody delegate;

        @NonNull
        public final BufferedSource bufferedSource;

        public LoggingResponseBody(@NonNull ResponseBody delegate) {
            this.delegate = delegate;
            // Built once in the constructor, so every source() call returns the same buffered
            // source and bytes buffered by one reader are not lost to the next.
            this.bufferedSource = Okio.buffer(
                    new ForwardingSource(delegate.source()) {
                        @Override
                        public final long read(@NonNull Buffer sink, long byteCount) throws IOException {
                            try {
                                // Bytes pass through unchanged, and an IOException from the
                                // wrapped source is rethrown as is.
                                return super.read(sink, byteCount);
                            } catch (IOException e) {
                                throw e;
                            }
                        }
                    });
        }

        @Override
        public final void close() {
            delegate.close();
        }

        @Override
        public final long contentLength() {
            return delegate.contentLength();
        }

        @Override
        public final MediaType contentType() {
            return delegate.contentType();
        }

        @NonNull
        @Override
        public final BufferedSource source() {
            return bufferedSource;
        }
    }
}
