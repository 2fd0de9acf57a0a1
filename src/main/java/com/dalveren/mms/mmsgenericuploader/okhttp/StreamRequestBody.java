/*
 * Sends an AWS request's InputStream as an OkHttp request body with a declared length and media
 * type. writeTo copies at most length bytes and then resets the stream, so the same body can be
 * written again on a retry. The stream must therefore support reset.
 */
package com.dalveren.mms.mmsgenericuploader.okhttp;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;
import okio.Okio;
import okio.Source;

public final class StreamRequestBody extends RequestBody {

  public final String contentType;
  @Nullable public final InputStream stream;
  public long length;

  public StreamRequestBody(@Nullable InputStream stream, String contentType, long length) {
    this.stream = stream;
    this.contentType = contentType;
    this.length = length;
  }

  @Override
  public MediaType contentType() {
    // A null or empty type gives no media type.
    if (!TextUtils.isEmpty(contentType)) {
      return MediaType.parse(contentType);
    }
    return null;
  }

  @Override
  public long contentLength() {
    return length;
  }

  @Override
  public void writeTo(BufferedSink sink) throws IOException {
    Source source = null;
    if (stream != null) {
      source = Okio.source(new FilterInputStream(stream) {
        @Override
        public void close() {
          // Leaves the caller's stream open so it can be rewound and written again.
        }
      });
      long total = 0;
      int bufferSize = 2048;
      long read;
      // Reads in chunks of up to 2048 bytes until length is reached or the source ends, e.g.
      // length 5000 reads 2048, 2048 and then 904.
      while (total < length) {
        read = Math.min(bufferSize, length - total);
        read = source.read(sink.buffer(), read);
        if (read == -1) break;
        total += read;
      }
      sink.flush();
      stream.reset();
    }
    if (source != null) {
      source.close();
    }
  }
}
