/*
 * Wraps a download body's source and, on every read that returns bytes, reports the rounded
 * percentage of all bytes read so far against the body's content length to the progress listener.
 */
package com.dalveren.app.domain.interactor;

import java.io.IOException;

import kotlin.math.MathKt;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;

import org.jetbrains.annotations.NotNull;

public final class ProgressForwardingSource extends ForwardingSource {
    public final FileDownloadInteractor.ProgressResponseBody2 progressRequest;
    public double totalBytesRead;

    public ProgressForwardingSource(FileDownloadInteractor.ProgressResponseBody2 progressRequest, BufferedSource bufferedSource) {
        super(bufferedSource);
        this.progressRequest = progressRequest;
    }

    @Override
    public final long read(@NotNull Buffer buffer, long byteCount) throws IOException {
        long read = super.read(buffer, byteCount);
        // -1 marks the end of the stream and is not added to the total.
        if (read != -1L) {
            double total = totalBytesRead += (double) read;
            // An unknown or zero length reports nothing, which avoids dividing by zero.
            if (progressRequest.body.contentLength() > 0L) {
                // Progress reported as a percentage of the body's content length
                int percent = MathKt.roundToInt(total / progressRequest.body.contentLength() * 100);
                progressRequest.progressListener.invoke(percent);
            }
        }
        return read;
    }
}
