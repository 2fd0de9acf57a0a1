/*
 * Feeds a player load from a MemorySpan that a MemoryDataSink fills, blocking until bytes arrive
 * or the load ends. Bytes leave the span's chunk list as they are read, and currentChunk plus
 * chunkOffset keep the unread tail of a chunk between calls. close removes the span from both
 * store maps; when the player task is in SUSPEND before the load has ended, it also stops the
 * cache task registered under the same key. All waiting and list changes happen under the chunks
 * monitor that the sink also uses.
 */
package com.dalveren.sz.loadtask.datasource;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.TransferListener;
import com.dalveren.sz.loadtask.task.CacheLoadTask;
import com.dalveren.sz.loadtask.type.LoadTaskState;
import com.dalveren.sz.loadtask.utils.LoadTaskLogger;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class MemoryReadDataSource implements DataSource {

    public final MemoryCacheStore.MemorySpan span;
    public final Uri uri;
    public final String tag;
    public final LoadTask task;

    /**
     * Bytes handed out, used only in the close log.
     */
    public long totalRead;
    /**
     * Chunk partly consumed by an earlier read; chunkOffset is its next unread byte.
     */
    public byte[] currentChunk;
    public int chunkOffset;

    public MemoryReadDataSource(Uri uri, String tag, LoadTask loadTask,
                                @NonNull MemoryCacheStore.MemorySpan memorySpan) {
        this.span = memorySpan;
        this.uri = uri;
        this.tag = tag;
        this.task = loadTask;
    }

    @Override
    public void addTransferListener(@NonNull TransferListener transferListener) {}

    @Override
    public long open(@NonNull DataSpec dataSpec) throws IOException {
        LoadTaskLogger.logWarning("MemoryReadDataSource", tag, "open MemoryReadDataSource startPosition=" + span.startPosition + " targetLength=" + span.targetLength);
        totalRead = 0;
        // The length is reported as unknown because the sink may still be writing.
        return C.LENGTH_UNSET;
    }

    @Override
    public void close() throws IOException {
        MemoryCacheStore store = MemoryCacheStore.getInstance();
        MemoryCacheStore.MemorySpan memorySpan = span;
        LoadTaskState taskType = task.getTaskType();
        if (memorySpan != null) {
            // Removed from both maps so no later reader picks up a span whose chunks this reader
            // has already consumed.
            store.loadingSpans.remove(MemoryCacheStore.buildCacheKey(memorySpan.startPosition, memorySpan.cacheKey));
            synchronized (store) {
                store.completeSpans.remove(MemoryCacheStore.buildCacheKey(memorySpan.startPosition, memorySpan.cacheKey));
            }
            // the player stopped before the cache load ended: downgrade and stop the matching cache task
            if (!memorySpan.loadEnded && LoadTaskState.SUSPEND == taskType) {
                String cacheKey = memorySpan.cacheKey;
                CacheLoadTask cacheLoadTask;
                synchronized (store) {
                    if (TextUtils.isEmpty(cacheKey)) {
                        cacheLoadTask = null;
                    } else {
                        cacheLoadTask = store.tasksByKey.get(cacheKey);
                    }
                }
                if (cacheLoadTask != null) {
                    LoadTaskLogger.logWarning("MemoryCacheStore", cacheLoadTask.taskId,
                            "\u64ad\u653e\u4efb\u52a1\u4efb\u52a1SUSPEND&LOAD_END\uff0c\u5bf9\u5e94\u7f13\u5b58\u4efb\u52a1\u964d\u7ea7\u5e76\u7ec8\u6b62");
                    cacheLoadTask.upgradeFlag = false;
                    cacheLoadTask.shutdown();
                }
            }
            String message = "markPlayerLoadEnd cacheKey=" + memorySpan.cacheKey + " startPosition="
                    + memorySpan.startPosition + " loadingSpanSize=" + store.loadingSpans.size() + " completeSpanSize=";
            int completeSpanSize;
            synchronized (store) {
                completeSpanSize = store.completeSpans.size();
            }
            LoadTaskLogger.logWarning("MemoryCacheStore", tag,
                    message + completeSpanSize + " url=" + memorySpan.url);
        }
        LoadTaskLogger.logWarning(
                "MemoryReadDataSource", tag,
                "close MemoryReadDataSource start position =" + span.startPosition + " targetReadLength=" + span.targetLength + " totalMemoryReadLength=" + totalRead);
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        System.currentTimeMillis();
        // Quick check without the lock for a span that has ended and been drained.
        if (span.loadEnded && span.chunks.isEmpty() && currentChunk == null) {
            LoadTaskLogger.logWarning("MemoryReadDataSource", tag, "memory cache consume finish");
            return C.RESULT_END_OF_INPUT;
        }

        int totalReadResult = 0;
        synchronized (span.chunks) {
            System.currentTimeMillis();
            // Waits in 10-second slices and rechecks the condition; notifyAll from the sink's
            // write or close ends a wait early, and an interrupt becomes an IOException.
            while (span.chunks.isEmpty() && !span.loadEnded && currentChunk == null) {
                try {
                    span.chunks.wait(10000L);
                } catch (InterruptedException e) {
                    LoadTaskLogger.reportException(e, tag, "memoryCacheSpan.data.wait()", false, false);
                    throw new IOException(e);
                }
            }
            System.currentTimeMillis();

            if (currentChunk != null) {
                int dataLenLeft = currentChunk.length - chunkOffset;
                // Example: with 100 bytes left in currentChunk, length 40 copies 40, moves
                // chunkOffset by 40 and returns 40 without touching the list; length 150 copies
                // the 100 and looks for the other 50 in the list.
                if (dataLenLeft >= length) {
                    System.arraycopy(currentChunk, chunkOffset, buffer, offset, length);
                    if (dataLenLeft == length) {
                        currentChunk = null;
                        chunkOffset = 0;
                    } else {
                        chunkOffset += length;
                    }
                    span.chunks.notifyAll();
                    totalRead += length;

                    System.currentTimeMillis();

                    return length;
                } else {
                    System.arraycopy(currentChunk, chunkOffset, buffer, offset, dataLenLeft);
                    currentChunk = null;
                    chunkOffset = 0;
                    totalReadResult += dataLenLeft;
                    length -= dataLenLeft;
                    offset += dataLenLeft;
                }
            }

            // Polled chunks leave the list for good; a chunk longer than what is still asked for
            // becomes currentChunk, with chunkOffset set past the copied part.
            while (!span.chunks.isEmpty()) {
                byte[] dataChunk = span.chunks.poll();
                currentChunk = dataChunk;
                chunkOffset = 0;
                // chunkOffset was just set to 0, so chunkLen is the whole chunk.
                int chunkLen = currentChunk.length - chunkOffset;
                if (chunkLen < length) {
                    System.arraycopy(currentChunk, chunkOffset, buffer, offset, chunkLen);
                    currentChunk = null;
                    chunkOffset = 0;
                    totalReadResult += chunkLen;
                    length -= chunkLen;
                    offset += chunkLen;
                } else {
                    System.arraycopy(currentChunk, chunkOffset, buffer, offset, length);
                    if (length == chunkLen) {
                        currentChunk = null;
                        chunkOffset = 0;
                    } else {
                        chunkOffset += length;
                    }
                    totalReadResult += length;
                    break;
                }
            }

            System.currentTimeMillis();
            span.chunks.notifyAll();
        }

        // Nothing read from a span that has ended and been drained means end of input; a request
        // for 0 bytes otherwise returns 0.
        if (totalReadResult == 0 && span.chunks.isEmpty() && span.loadEnded && currentChunk == null) {
            LoadTaskLogger.logWarning("MemoryReadDataSource", tag, "memory cache consume finish");
            return C.RESULT_END_OF_INPUT;
        }

        totalRead += totalReadResult;
        return totalReadResult;
    }

    @Override
    public Map<String, List<String>> getResponseHeaders() {
        // Memory data has no response headers, so this is always empty.
        return Collections.emptyMap();
    }

    @Override
    public Uri getUri() {
        return uri;
    }

}
