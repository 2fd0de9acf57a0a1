/*
 * An OkHttp request body that sends one slice's in-memory bytes. It copies them to the sink in
 * pieces of at most 2048 bytes and reports progress to the listener of the NormalUploader held by
 * the progress callback. That uploader's lastUpdate records the last reported position, which
 * keeps repeat reports down, and every report uses the whole file's fileSize as the total.
 */
package com.dalveren.mms.mmsgenericuploader.ussupload;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.google.firebase.crashlytics.internal.common.n0;
import com.dalveren.mms.mmsgenericuploader.log.UploadLogger;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;
import okio.Okio;
import okio.Source;

public final class UploadRequestBody extends RequestBody {
    private static final int CHUNK_SIZE = 2048;
    public final String mimeType;
    public final SliceData slice;
    public ProgressListener2 progressCallback;

    public UploadRequestBody(SliceData slice, String mimeType, n0 progressListener) {
        this.slice = slice;
        this.mimeType = mimeType;
        this.progressCallback = progressListener;
    }

    @Override
    public final long contentLength() {
        UploadLogger.getInstance().log("debug", "MMSGU_USSRequestBody", "USSHttpRequestBody", "contentLength",
                "contentLength:" + (long) slice.sliceBytes.length, Thread.currentThread().getName());
        return slice.sliceBytes.length;
    }

    @Nullable
    @Override
    public final MediaType contentType() {
        // An empty or null mimeType yields no Content-Type instead of a parse of an empty string.
        if (!TextUtils.isEmpty(mimeType)) {
            return MediaType.parse(mimeType);
        }
        return null;
    }

    @Override
    public final void writeTo(@NonNull BufferedSink bufferedSink) throws IOException {
        long uploadSize = 0;
        Source source = null;
        if (slice != null && slice.sliceBytes != null) {
            ByteArrayInputStream bais = new ByteArrayInputStream(slice.sliceBytes);
            source = Okio.source(bais);
            long read;
            // Each read asks for min(2048, bytes remaining), so the loop stops exactly at the
            // array length; a 5000-byte slice is written as 2048, 2048 and 904.
            while (uploadSize < slice.sliceBytes.length
                    && (read = source.read(bufferedSink.buffer(), Math.min(CHUNK_SIZE, slice.sliceBytes.length - uploadSize))) != -1) {
                uploadSize += read;
                if (progressCallback != null) {
                    long total = slice.sliceBytes.length;
                    boolean done = uploadSize == slice.sliceBytes.length;
                    // the callback carries the uploader whose listener receives the progress
                    NormalUploader uploader = (NormalUploader) ((n0) progressCallback).getId();
                    FileUploader.UploadListener listener = uploader.uploadListener;
                    if (listener != null) {
                        // The ratio total / uploaded decides when to report. With an 8000-byte
                        // slice, the first 2048 bytes give 3.9, which hits the first branch and
                        // sets lastUpdate. At 4096 the ratio is 1.95 and lastUpdate 2048 is below
                        // 4000, so it reports again. At 6144 no branch matches, since lastUpdate
                        // is now 4096. At 8000 the last branch reports fileSize of fileSize.
                        double ratio = (double) total / uploadSize;
                        if (ratio < 4 && ratio > 3 && uploader.lastUpdate == 0) {
                            uploader.lastUpdate = uploadSize;
                            listener.onProgress(uploadSize, uploader.uploadParams.fileSize);
                        } else if (ratio < 2 && uploader.lastUpdate < total / 2) {
                            uploader.lastUpdate = uploadSize;
                            listener.onProgress(uploadSize, uploader.uploadParams.fileSize);
                        } else if (uploadSize == total || done) {
                            long fileSize = uploader.uploadParams.fileSize;
                            listener.onProgress(fileSize, fileSize);
                        }
                    }
                }
            }
            UploadLogger.getInstance().log("debug", "MMSGU_USSRequestBody", "USSHttpRequestBody", "writeTo",
                    "okhttp read bytes:" + uploadSize + ", total bytes:" + (long) (slice.sliceBytes.length),
                    Thread.currentThread().getName());
            // Flushes once, after the whole slice is in the sink's buffer, not after each chunk.
            bufferedSink.flush();
        }
        if (source != null) {
            source.close();
        }
    }

    public interface ProgressListener2 {
    }
}
