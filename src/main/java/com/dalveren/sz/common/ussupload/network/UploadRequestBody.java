/*
 * OkHttp request body that streams a byte array in chunks of at most 2048 bytes. It flushes after
 * each chunk, updates the owning request's bytesSent and reports progress roughly ten times per
 * upload. totalLength is fixed at construction and is also sent as the content length.
 */
package com.dalveren.sz.common.ussupload.network;

import com.dalveren.sz.common.ussupload.callback.ProgressCallback;
import com.dalveren.sz.common.ussupload.utils.UssUploadLogUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;
import okio.Okio;
import okio.Source;

@SuppressWarnings("unchecked")
public final class UploadRequestBody extends RequestBody {
    public byte[] data;
    public long totalLength;
    public ProgressCallback progressCallback;
    public UploadRequest request;
    public String mimeType;
    /**
     * Shared by all instances and incremented per construction; only read by the log line in
     * writeTo.
     */
    public static int requestCount = 0;
    /**
     * Instantiates a new default request body.
     *
     * @param request          the request
     * @param data             the data
     * @param mimeType         the mime type
     * @param progressListener the progress listener
     */
    public UploadRequestBody(final UploadRequest request, final byte[] data,
                             final String mimeType, final ProgressCallback progressListener) {
        this.data = data;
        this.request = request;
        this.mimeType = mimeType;
        // data must be non-null here, since its length is read.
        this.totalLength = data.length;
        this.progressCallback = progressListener;
        requestCount ++;
    }

    /**
     * Write to.
     *
     * @param sink the sink
     * @throws IOException Signals that an I/O exception has occurred.
     */
    @Override
    public void writeTo(final BufferedSink sink) throws IOException {
        Source source = null;

        if (data != null) {
            source = Okio.source(new ByteArrayInputStream(data));
        }

        long loopCount = 0;
        long totalBytes = 0;
        int count = 0;
        long bytesSinceLastReport = 0;
        long reportCount = 0;
        long remainder = 0;
        long progress;


        /**
         * report progress once every reportCount chunks, about ten times in total
         */
        if (progressCallback != null) {
            // Example: 50000 bytes gives 24 full chunks plus 848 bytes, so loopCount is 25 and
            // reportCount is 2. Bodies under 20 chunks clamp to 1 and report every chunk.
            loopCount = totalLength / 2048L;
            if ((totalLength % 2048L) != 0) {
                loopCount ++;
            }
            reportCount = loopCount / 10;
            if(reportCount <= 0){
                reportCount = 1;
            }
        }

        while (totalBytes < totalLength) {

            remainder = (totalLength - totalBytes);

            final long readCount = Math.min(remainder, 2048L);
            // The read may return fewer bytes than asked; the loop keeps going until totalBytes
            // reaches totalLength.
            progress = source.read(sink.buffer(), readCount);

            // The source ran out early, so stop without reporting.
            if (progress == -1) {
                break;
            }

            totalBytes += progress;
            bytesSinceLastReport += progress;
            request.bytesSent = totalBytes;

            /*flush data to server*/
            sink.flush();
            if (progressCallback != null) {
                count ++;
                // 2048 bytes or fewer remained before this read, so the final chunk is reported
                // even when count has not reached reportCount. The reported value is the bytes
                // since the last report, not a running total.
                if (count == reportCount || remainder <= 2048L) {
                    progressCallback.onProgress(request, bytesSinceLastReport, totalLength);
                    bytesSinceLastReport = 0;
                    count = 0;
                }
            }
        }

        UssUploadLogUtils.log("USSHttpDataUploadBody", "requestId: " + requestCount + "   total:  " + totalBytes);
        // Set to the full length even if the loop stopped early.
        request.bytesSent = totalLength;
        if (source != null) {
            source.close();
        }

    }

    @Override
    public long contentLength() throws IOException {
        // OkHttp sends exactly this many bytes as Content-Length, so it must match what writeTo
        // writes.
        return totalLength;
    }

    @Override
    public MediaType contentType() {
        return MediaType.parse(mimeType);
    }
}
