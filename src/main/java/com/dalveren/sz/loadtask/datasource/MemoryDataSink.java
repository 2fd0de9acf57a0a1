/*
 * Writes the bytes a cache task downloads into a MemorySpan's chunk list, so MemoryReadDataSource
 * readers can consume them as they arrive. Each write copies the buffer, appends it under the
 * chunks lock and wakes waiting readers. close marks the loading span with the same key and start
 * position as ended and wakes readers once more. For an unreleased span it then moves the span
 * from the loading map to the LRU of complete spans if chunks remain, or just drops it if a reader
 * has drained it.
 */
package com.dalveren.sz.loadtask.datasource;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.android.exoplayer2.upstream.DataSink;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.dalveren.sz.loadtask.utils.LoadTaskLogger;

import java.io.IOException;
import java.lang.ref.SoftReference;

public final class MemoryDataSink implements DataSink {

    public final MemoryCacheStore.MemorySpan span;
    public final String cacheKey;
    public final String taskId;

    /**
     * Bytes accepted since open, used only in the close log.
     */
    public long totalWritten;

    public MemoryDataSink(MemoryCacheStore.MemorySpan memoryCacheSpan, String taskId, String cacheKey) {
        this.span = memoryCacheSpan;
        this.taskId = taskId;
        this.cacheKey = cacheKey;
    }

    @Override
    public void open(@NonNull DataSpec dataSpec) throws IOException {
        LoadTaskLogger.logWarning(
                "MemoryDataSink", taskId,
                "MemoryDataSink open, start write to memory, start position=" + span.startPosition + " target length=" + span.targetLength);
        // Only the counter is reset; chunks already in the span stay.
        totalWritten = 0L;
    }

    @Override
    public void close() throws IOException {
        MemoryCacheStore store = MemoryCacheStore.getInstance();
        // An empty cache key skips the store, though the finish log below still runs.
        if (!TextUtils.isEmpty(cacheKey)) {
            MemoryCacheStore.MemorySpan loadingSpan =
                    store.loadingSpans.get(MemoryCacheStore.buildCacheKey(span.startPosition, cacheKey));
            if (loadingSpan != null) {
                // Set before notifyAll so woken readers see the end, and a reader blocked on an
                // empty list then returns end of input.
                loadingSpan.loadEnded = true;
                synchronized (loadingSpan.chunks) {
                    loadingSpan.chunks.notifyAll();
                }
                if (!loadingSpan.released) {
                    // keep the loaded data so later readers can still consume it
                    if (!loadingSpan.chunks.isEmpty()) {
                        synchronized (store) {
                            // The SoftReference lets the VM reclaim the buffered bytes under
                            // memory pressure, and the store's own monitor guards completeSpans.
                            store.completeSpans.put(
                                    MemoryCacheStore.buildCacheKey(loadingSpan.startPosition, loadingSpan.cacheKey),
                                    new SoftReference<>(loadingSpan));
                        }
                    }
                    store.loadingSpans.remove(MemoryCacheStore.buildCacheKey(loadingSpan.startPosition, cacheKey));
                }
                String message = "markCacheLoadEnd cacheKey=" + cacheKey + " startPosition=" + loadingSpan.startPosition
                        + " loadingSpanSize=" + store.loadingSpans.size() + " completeSpanSize=";
                int completeSpanSize;
                synchronized (store) {
                    completeSpanSize = store.completeSpans.size();
                }
                LoadTaskLogger.logWarning("MemoryCacheStore", taskId,
                        message + completeSpanSize + " url=" + loadingSpan.url);
            }
        }

        LoadTaskLogger.logWarning(
                "MemoryDataSink", taskId,
                "MemoryDataSink finish, start position=" + span.startPosition + " target length=" + span.targetLength + " total sink length=" + totalWritten);
    }

    @Override
    public void write(@NonNull byte[] buffer, int offset, int length) throws IOException {
        // Zero or negative lengths are ignored, so no empty chunk is ever queued.
        if (length <= 0) {
            return;
        }
        System.currentTimeMillis();
        synchronized (span.chunks) {
            System.currentTimeMillis();
            // Copied because the caller may reuse buffer once write returns.
            byte[] data = new byte[length];
            System.arraycopy(buffer, offset, data, 0, length);
            span.chunks.add(data);
            totalWritten += length;
            span.chunks.notifyAll();
        }
    }

}
