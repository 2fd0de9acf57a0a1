/*
 * Sends a fixed string as an OkHttp request body. Its media type is parsed from contentType, or is
 * absent when that is empty. Its length and its written bytes both come from content.getBytes() in
 * the platform's default charset.
 */
package com.dalveren.mms.mmsgenericuploader.signaling;

import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;
import okio.Okio;
import okio.Source;

public final class StringRequestBody extends RequestBody {
    public final String content;
    public final String contentType;

    public StringRequestBody(String content, String contentType) {
        this.content = content;
        this.contentType = contentType;
    }

    @Override
    public MediaType contentType() {
        if (!TextUtils.isEmpty(contentType)) {
            return MediaType.parse(contentType);
        }
        return null;
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        Source source = null;
        if (!TextUtils.isEmpty(content)) {
            byte[] bytes = content.getBytes();
            source = Okio.source(new ByteArrayInputStream(bytes));
            long total = 0;
            long read;
            // copy in chunks of at most 2048 bytes
            while (total < bytes.length) {
                // For 5000 bytes, the reads move 2048, 2048 and then 904 bytes into the sink's
                // buffer.
                long readCount = Math.min(2048, bytes.length - total);
                read = source.read(sink.buffer(), readCount);
                if (read == -1) {
                    break;
                }
                total += read;
            }
            // Empty content writes and flushes nothing, which matches a content length of 0.
            sink.flush();
        }
        if (source != null) {
            source.close();
        }
    }

    @Override
    public long contentLength() {
        // Counted in bytes, not characters, so non-ASCII text counts for more than its string
        // length.
        return content.getBytes().length;
    }
}
