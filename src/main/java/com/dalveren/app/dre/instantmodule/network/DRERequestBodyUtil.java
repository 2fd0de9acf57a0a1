/*
 * Builds OkHttp request bodies either by streaming an input stream or from a string compressed
 * with gzip in memory. Writing the streamed body drains and then closes the stream, so a second
 * write has nothing left to send.
 */
package com.dalveren.app.dre.instantmodule.network;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPOutputStream;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.internal.Util;

import okio.BufferedSink;
import okio.Okio;
import okio.Source;

class DRERequestBodyUtil {

  public static RequestBody create(final MediaType mediaType, final InputStream inputStream) {
    return new RequestBody() {
      @Override
      public MediaType contentType() {
        return mediaType;
      }

      @Override
      public long contentLength() {
        try {
          // available() only estimates the bytes readable without blocking, and an I/O error here
          // reports a length of zero.
          return inputStream.available();
        } catch (IOException e) {
          return 0;
        }
      }

      @Override
      public void writeTo(BufferedSink sink) throws IOException {
        Source source = null;
        try {
          source = Okio.source(inputStream);
          sink.writeAll(source);
        } finally {
          // Closing the source closes the wrapped input stream as well, even when the copy fails.
          Util.closeQuietly(source);
        }
      }
    };
  }

  public static RequestBody createGzip(MediaType mediaType, String content) {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    OutputStream gzip = null;
    try {
      gzip = new GZIPOutputStream(out);
      gzip.write(content.getBytes(StandardCharsets.UTF_8));
    } catch (IOException e) {
      // A compression failure returns null, not an empty body, so callers must check for null.
      return null;
    } finally {
      try {
        if (gzip != null) {
          // Closing the gzip stream writes its trailer; the byte array is read only after this
          // finally block, so it holds the complete compressed output.
          gzip.close();
        }
      } catch (IOException e) {
        // ignore
      }
    }

    return RequestBody.create(mediaType, out.toByteArray());
  }

}
