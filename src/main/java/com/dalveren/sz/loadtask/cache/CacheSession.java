/*
 * Reads a DataSpec's byte range through a TaskControlDataSource, skipping ranges the cache already
 * holds. execute walks position from the spec's start to endPosition, opening the source on each
 * gap and reading it to its end into a reused buffer; bytesCached adds up what was already cached
 * plus what was read. When the end is unknown, it is taken from the cache's content-length
 * metadata, the length open returns, or the point where reads stop. Setting cancelled from another
 * thread makes the next check throw InterruptedIOException; if an open or read fails, the data
 * source is passed to o0.h and the error is rethrown.
 */
package com.dalveren.sz.loadtask.cache;

import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.cache.ContentMetadata;
import com.google.android.play.core.splitinstall.o0;
import com.dalveren.sz.loadtask.datasource.TaskControlDataSource;

import java.io.IOException;
import java.io.InterruptedIOException;

public final class CacheSession {

    public final Cache cache;
    public final TaskControlDataSource dataSource;
    public final DataSpec dataSpec;
    public final String cacheKey;
    public final byte[] buffer;

    /**
     * The next byte to handle; advanced past each cached run and by the bytes read on each gap.
     */
    public long position;
    /**
     * Exclusive end of the range, or -1 while unknown.
     */
    public long endPosition;
    /**
     * Starts as the bytes already cached in the range, then grows with each read.
     */
    public long bytesCached;

    public volatile boolean cancelled;

    public CacheSession(TaskControlDataSource dataSource, DataSpec dataSpec, byte[] temporaryBuffer) {
        this.dataSource = dataSource;
        this.cache = dataSource.cache;
        this.dataSpec = dataSpec;
        this.buffer = temporaryBuffer;
        this.cacheKey = dataSource.cacheKeyFactory.buildCacheKey(dataSpec);
        this.position = dataSpec.position;
    }

    public void execute() throws IOException {
        if (cancelled) {
            throw new InterruptedIOException();
        }
        bytesCached =
                cache.getCachedBytes(cacheKey, dataSpec.position, dataSpec.length);

        if (dataSpec.length != -1L) {
            endPosition = dataSpec.position + dataSpec.length;
        } else {
            // A spec without a length takes its end from the stored content length, or stays -1 if
            // none is stored.
            long contentLength = ContentMetadata.getContentLength(cache.getContentMetadata(cacheKey));
            endPosition = contentLength != -1L ? contentLength : -1L;
        }

        boolean lengthUnbounded;
        while (endPosition == -1L || position < endPosition) {
            if (cancelled) {
                throw new InterruptedIOException();
            }

            long maxRemainingLength = endPosition == -1L ? Long.MAX_VALUE : endPosition - position;
            // A positive result is the length of the cached run at position and is skipped. A
            // negative result is minus the gap before the next cached data: -50 means 50 bytes are
            // missing.
            long cachedDataLength = cache.getCachedLength(cacheKey, position, maxRemainingLength);
            if (cachedDataLength > 0) {
                position += cachedDataLength;
                continue;
            }

            long bytesLeft = -cachedDataLength;
            // Long.MAX_VALUE means no end is known, and it is turned into -1.
            if (bytesLeft == Long.MAX_VALUE) {
                bytesLeft = -1L;
            }

            // Set when this gap runs to the end or has no known size, so the real end can be
            // learned from this read.
            lengthUnbounded = (this.position + bytesLeft == endPosition) || bytesLeft == -1L;

            long readLength = -1L;
            boolean isOpen = false;
            // A bounded open is tried first; if it fails, the source is passed to o0.h and
            // reopened from position with no length.
            if (bytesLeft != -1L) {
                DataSpec limitedDataSpec = dataSpec.buildUpon().setPosition(this.position).setLength(bytesLeft).build();
                try {
                    readLength = dataSource.open(limitedDataSpec);
                    isOpen = true;
                } catch (Throwable th) {
                    o0.h(dataSource);
                }
            }

            if (!isOpen) {
                if (cancelled) {
                    throw new InterruptedIOException();
                }
                DataSpec openBlockingDataSpec = dataSpec.buildUpon().setPosition(this.position).setLength(-1L).build();

                try {
                    readLength = dataSource.open(openBlockingDataSpec);
                } catch (IOException e) {
                    o0.h(dataSource);
                    throw e;
                }

            }

            int bytesRead = 0;
            int read = 0;
            try {
                // Example: at position 1000, an open returning 5000 sets the end to 6000.
                if (lengthUnbounded && readLength != -1L) {
                    long resolvedLength = this.position + readLength;
                    if (endPosition != resolvedLength) {
                        endPosition = resolvedLength;
                    }
                }

                while (read != -1) {
                    if (cancelled) {
                        throw new InterruptedIOException();
                    }
                    read = dataSource.read(buffer, 0, buffer.length);
                    if (read != -1) {
                        bytesCached += read;
                        bytesRead += read;
                    }
                }

                // After reading to end of input, the end is set from the bytes actually read, so
                // the outer loop stops at that point.
                if (lengthUnbounded) {
                    long resolvedLength = this.position + bytesRead;
                    if (endPosition != resolvedLength) {
                        endPosition = resolvedLength;
                    }
                }
            } catch (Throwable e) {
                //读取失败，如被停止或重置缓存
                o0.h(dataSource);
                throw e;
            }

            dataSource.close();
            // Position moves past the bytes just read; the outer loop then checks the next range.
            this.position = this.position + bytesRead;

        }

    }


    public interface Listener {

        void onComplete();

    }
}
