/*
 * Sends a file as an OkHttp request body and reports cumulative progress after each chunk is
 * written to the sink.
 */
package com.dalveren.video.feedvideolibrary.awscloud;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.internal.Util;

import okio.BufferedSink;
import okio.Okio;
import okio.Source;

public final class ProgressRequestBody2 extends RequestBody {
  public final MediaType contentType;
  public final File file;
  public final ProgressListener2 listener;

  public interface ProgressListener2 {
    void onProgress(long bytesWritten, long contentLength);
  }

  public ProgressRequestBody2(MediaType mediaType, File file, ProgressListener2 progressListener) {
    this.file = file;
    this.listener = progressListener;
    this.contentType = mediaType;
  }

  @Override
  public final long contentLength() {
    return this.file.length();
  }

  @Override
  public final MediaType contentType() {
    return this.contentType;
  }

  @Override
  public final void writeTo(BufferedSink bufferedSink) throws IOException {
    Source source = null;
    try {
      source = Okio.source(this.file);
      long written = 0;
      long contentLength = contentLength();
      while (true) {
        // Reads up to 2048 bytes per pass and flushes each chunk before reporting, so a 5000-byte
        // file read in full chunks reports 2048, 4096, then 5000 out of 5000; -1 marks end of
        // file.
        long read = source.read(bufferedSink.buffer(), 2048);
        if (read != -1) {
          written += read;
          bufferedSink.flush();
          // listener is called without a null check, so it must be non-null.
          this.listener.onProgress(written, contentLength);
        } else {
          return;
        }
      }
    } finally {
      Util.closeQuietly(source);
    }
  }
}
