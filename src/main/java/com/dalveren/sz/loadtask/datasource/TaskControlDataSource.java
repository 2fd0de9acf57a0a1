/*
 * Serves one open byte range to a media player by switching between reads from a media Cache, an
 * in-memory span store and an upstream source that may write through into the cache. open() builds
 * the cache key and works out how many bytes remain, then openNextSource() picks the source for
 * the current readPosition. readInternal() reads from it, moves the counters, reports progress,
 * pauses or stops according to the attached load task, and reopens the next source when a span or
 * segment runs out. Along the way, content length, redirect URI, protocol and the via header are
 * written into cache metadata. Calls follow open, then read, then close.
 */
package com.dalveren.sz.loadtask.datasource;

import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.activity.k;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.upstream.DataSink;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSourceException;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.PlaceholderDataSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.TeeDataSource;
import com.google.android.exoplayer2.upstream.TransferListener;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.cache.CacheDataSink;
import com.google.android.exoplayer2.upstream.cache.CacheKeyFactory;
import com.google.android.exoplayer2.upstream.cache.CacheSpan;
import com.google.android.exoplayer2.upstream.cache.ContentMetadata;
import com.google.android.exoplayer2.upstream.cache.ContentMetadataMutations;
import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.ConditionVariable;
import com.google.android.play.core.assetpacks.d1;
import com.google.android.play.core.splitinstall.LoadProgressReporter;
import com.google.android.play.core.splitinstall.o0;
import com.mmc.player.videocache.exocache.ExoCacheIO;
import com.dalveren.sz.downloadmanager.DownloadManager2;
import com.dalveren.sz.loadtask.LoadTaskManager;
import com.dalveren.sz.loadtask.constants.LoadChannel;
import com.dalveren.sz.loadtask.exception.BlockTimeoutException;
import com.dalveren.sz.loadtask.exception.InterruptedLoadException;
import com.dalveren.sz.loadtask.exception.ResumeException;
import com.dalveren.sz.loadtask.exception.ShutdownException;
import com.dalveren.sz.loadtask.listener.LoadStateNotifier;
import com.dalveren.sz.loadtask.state.TaskState;
import com.dalveren.sz.loadtask.task.FileLoadTask;
import com.dalveren.sz.loadtask.task.FileTaskInfo;
import com.dalveren.sz.loadtask.type.LoadTaskState;
import com.dalveren.sz.loadtask.utils.LoadTaskLogger;
import com.dalveren.sz.mmsplayer.player.common.MediaSourceLoader;
import com.dalveren.sz.mmsplayercommon.util.MmsLogger;
import com.dalveren.sz.mmsplayercommon.util.PlayerExperimentConfig;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One instance handles one open/read/close cycle at a time. All state lives in mutable fields that
 * open, openNextSource, readInternal and close share, so the calls are not meant to overlap.
 */
public final class TaskControlDataSource implements DataSource {

    public interface ResponseListener {

    }

    /**
     * Builds a TaskControlDataSource from the configured fields on each call. When taskId names a
     * live player task, it also links the new source and that task in both directions.
     */
    public final static class TaskControlDataSourceFactory implements Factory {
        public interface TaskListenerProvider {

        }
        public String taskId;
        public TaskListenerProvider taskListener;

        @NonNull
        public Cache cache;
        public int flags;
        @Nullable
        public DataSink.Factory cacheWriterFactory;
        @Nullable
        public Factory upstreamFactory;
        @NonNull
        public Factory defaultCacheFactory;
        public boolean cacheDisabled;
        public ResponseListener listener;

        public TaskControlDataSourceFactory() {
            defaultCacheFactory = new LocalFileDataSource.LocalFileDataSourceFactory();
        }

        @Override
        public DataSource createDataSource() {
            // A null upstream is passed on as is; the constructor then puts a placeholder source
            // in its place and disables cache writes.
            DataSource upstreamSource =  upstreamFactory != null ? upstreamFactory.createDataSource(): null;

            int flags = this.flags;
            @Nullable
            CacheDataSink createdCacheWriteDataSink = null;
            // cache must be set before createDataSource is called. An unset cache fails here
            // instead of later in open.
            Cache cache = Assertions.checkNotNull(this.cache);
            // A write-back sink is built only when caching is on and an upstream exists. A
            // supplied cacheWriterFactory must be a CacheDataSink.Factory, or the cast throws
            // ClassCastException. The default sink splits cached data into fragments of 5 * 1024 *
            // 1024 = 5,242,880 bytes.
            if (!cacheDisabled && (upstreamSource != null)) {
                if (this.cacheWriterFactory != null) {
                    CacheDataSink.Factory cdsFactory = (CacheDataSink.Factory) this.cacheWriterFactory;
                    createdCacheWriteDataSink = (CacheDataSink) cdsFactory.createDataSink();
                } else {
                    createdCacheWriteDataSink = new CacheDataSink(cache, 5 * 1024 * 1024L);
                }
            }
            // The read side of the cache always comes from defaultCacheFactory, which the
            // constructor sets to a local file source factory. The key factory is fixed to the
            // library default.
            TaskControlDataSource dataSource = new TaskControlDataSource(cache, upstreamSource, defaultCacheFactory.createDataSource(),
                    createdCacheWriteDataSink,
                    CacheKeyFactory.DEFAULT,
                    flags, listener);
            // Linking needs three things: a non-empty taskId, a taskListener, and a task that
            // DownloadManager2 finds for that id. If any one is missing, the source keeps its
            // initial loadTask and its progress and block listeners are left unset.
            if (!TextUtils.isEmpty(taskId)) {
                if (taskListener != null) {
                    FileLoadTask fileLoadTask = DownloadManager2.getInstance().findPlayerTask(taskId);
                    if (fileLoadTask != null) {
                        // resumeDataSource is called before the task's dataSource and policy are
                        // pointed at the new instance. The new source then takes over the task's
                        // progress holder and listener dispatcher.
                        fileLoadTask.resumeDataSource();
                        fileLoadTask.dataSource = dataSource;
                        fileLoadTask.policy.task = dataSource;
                        dataSource.loadTask = new FileTaskInfo(fileLoadTask);
                        dataSource.progressReporter.a = fileLoadTask.progressHolder;
                        dataSource.blockListener.listener = fileLoadTask.listenerDispatcher;
                    }
                }
            } else {
                LoadTaskLogger.logWarning("TaskControlDataSource", taskId, "TaskControlDataSourceFactory taskId = null");
            }
            return dataSource;
        }
    }

    /**
     * Matches a full Content-Range value such as "bytes 100-199/5000". Group 3 holds the total
     * size, here 5000. A "*" total or extra text does not match.
     */
    public static final Pattern RANGE_PATTERN = Pattern.compile("^bytes (\\d+)-(\\d+)/(\\d+)$");

    /**
     * The factory swaps this for a FileTaskInfo when a matching player task exists. Until then,
     * every state and task-type check uses this initial value.
     */
    public LoadTask loadTask = new k();
    public final boolean blockingCacheWrite;
    public final boolean ignoreCacheData;
    public final boolean ignoreCacheForUnbounded;
    public final Cache cache;
    public final DataSource cacheSource;
    public final DataSource upstreamSource;
    public final TeeDataSource cacheWriteSource;
    public final CacheKeyFactory cacheKeyFactory;
    public final ResponseListener listener;
    public final ArrayList<TransferListener> transferListeners;
    public Uri resolvedUri;
    @Nullable
    public Uri requestUri;
    /**
     * Set by each open() and used as the key for all metadata writes, memory span lookups and
     * evictor size queries until the next open.
     */
    public String cacheKey = null;
    @Nullable
    public ExoCacheIO cacheIO = null;
    public DataSpec openDataSpec;
    @Nullable
    public DataSpec currentDataSpec;
    @Nullable
    public MemoryDataSink memoryCacheWriter;
    @Nullable
    public MemoryReadDataSource memorySource;
    @Nullable
    public DataSource currentDataSource;
    @Nullable
    public CacheSpan cacheSpan;
    /**
     * Position in the content of the next byte to hand out. It starts at dataSpec.position and
     * grows only by bytes actually returned.
     */
    public long readPosition;
    /**
     * Bytes still to serve for the open range, or C.LENGTH_UNSET (-1) when unknown. A value of 0
     * makes readInternal report end of input.
     */
    public long bytesRemaining;
    public boolean seenCacheError;
    public long bytesRead;
    /**
     * Bytes read over every source this data source has opened; bytesRead counts the current one.
     */
    public long totalBytesRead;
    /**
     * dataSpec.position + dataSpec.length, passed to the progress reporter. With an unset length
     * of -1 this becomes position - 1; for example, position 100 gives 99.
     */
    public long endPosition = -1L;
    public final String logTag;

    /**
     * Convenience constructor: reads cached files with a LocalFileDataSource and writes through a
     * 5,242,880-byte-fragment CacheDataSink. It uses the default key factory and has no response
     * listener.
     */
    public TaskControlDataSource(Cache cache, OkHttpDataSource dataSource, int flags) {
        this(cache, dataSource, new LocalFileDataSource(),
                new CacheDataSink(cache, 5 * 1024 * 1024), null,
                flags, null);
    }

    /**
     * Flag bits are decoded once here. For example, flags = 5 turns on blocking cache writes (bit
     * 1) and skips the cache for unbounded reads (bit 4), but leaves cache use on after a cache
     * error (bit 2 clear).
     */
    public TaskControlDataSource(Cache cache, DataSource upstream, DataSource cacheReadDataSource, CacheDataSink cacheWriteDataSink,
                                 @Nullable CacheKeyFactory cacheKeyFactory,
                                 int flags, ResponseListener listener) {
        this.transferListeners = new ArrayList<>(1);
        // hashCode is included so that log lines from different instances stay apart.
        this.logTag = "TaskControlDataSource@" + this.hashCode();
        MmsLogger.logWithTag(logTag, "init, "+" upstreamDataSource = "+(upstream != null ? upstream.hashCode() : null));
        this.cache = cache;
        this.cacheSource = cacheReadDataSource;
        this.cacheKeyFactory = cacheKeyFactory != null ? cacheKeyFactory : CacheKeyFactory.DEFAULT;
        this.blockingCacheWrite = (flags & 1) != 0;
        this.ignoreCacheData = (flags & 2) != 0;
        this.ignoreCacheForUnbounded = (flags & 4) != 0;
        // Without an upstream, reads that miss the cache go to PlaceholderDataSource, and nothing is
        // ever written to the cache.
        if (upstream != null) {
            this.upstreamSource = upstream;
            // The tee reads from upstream and copies each byte into the cache sink. Without a
            // sink, cacheWriteSource stays null and hole spans are read straight from upstream.
            this.cacheWriteSource = cacheWriteDataSink != null ? new TeeDataSource(upstream, cacheWriteDataSink) : null;
        } else {
            this.upstreamSource = PlaceholderDataSource.INSTANCE;
            this.cacheWriteSource = null;
        }

        this.listener = listener;
    }

    @Override
    public void addTransferListener(TransferListener transferListener) {
        // The listener is registered on both the cache reader and the upstream, so transfers are
        // seen whichever source is active. The tee is covered because it reads through the same
        // upstream instance.
        Assertions.checkNotNull(transferListener);
        this.cacheSource.addTransferListener(transferListener);
        this.upstreamSource.addTransferListener(transferListener);

        // The latest ExoCacheIO listener is kept so content length can be pushed to it. Adding a
        // second one replaces the first.
        if (transferListener instanceof ExoCacheIO) {
           cacheIO = (ExoCacheIO) transferListener;
        }

        // Duplicates are kept out of the local list, but a repeated listener is still passed again
        // to both inner sources above.
        if (!this.transferListeners.contains(transferListener)) {
            this.transferListeners.add(transferListener);
        }
    }

    @Override
    public long open(DataSpec dataSpec) throws IOException {
        long startTime = SystemClock.uptimeMillis();
        try {
            // The key is stored in cacheKey as well as in openDataSpec, because later metadata,
            // memory store and evictor calls read the field and not the spec.
            String key = cacheKey = this.cacheKeyFactory.buildCacheKey(dataSpec);
            this.requestUri = dataSpec.uri;
            this.openDataSpec = dataSpec.buildUpon().setKey(key).build();

            Uri redirectedUri = null;
            // A redirect saved by an earlier network open under "exo_redir" becomes the reported
            // URI right away, before any source is opened.
            String redirectedUriString = this.cache.getContentMetadata(key).get("exo_redir", (String) null);
            if (redirectedUriString != null) {
                redirectedUri = Uri.parse(redirectedUriString);
            }
            resolvedUri = redirectedUri != null ? redirectedUri : openDataSpec.uri;
            readPosition = dataSpec.position;

            Uri reqUri = requestUri;
            if(reqUri != null) {
                ContentMetadataMutations metadataMutations = new ContentMetadataMutations();
                metadataMutations.set("requestUrl", reqUri.toString());
                // Saving the request URL is best effort; a CacheException is dropped so open can
                // go on.
                try {
                    cache.applyContentMetadataMutations(cacheKey, metadataMutations);
                } catch (Cache.CacheException e) {
                }
            }

            MmsLogger.logWithTag(logTag, "cacheKey=" + cacheKey+", dataSpec = " + dataSpec);
            absoluteReadPosition = dataSpec.absoluteStreamPosition;
            endPosition = dataSpec.position + dataSpec.length;
            // The cache is skipped when bit 2 is set and a cache error has been seen, or when bit
            // 4 is set and the length is unbounded. In either case nothing is known about the
            // remaining size.
            boolean shouldIgnoreCache = (ignoreCacheData && seenCacheError)
                    || (ignoreCacheForUnbounded && dataSpec.length == C.LENGTH_UNSET);
            unboundedRead = shouldIgnoreCache;
            if (shouldIgnoreCache) {
                bytesRemaining = C.LENGTH_UNSET;
            } else {
                // Known cached content length minus the start position. For example, a length of
                // 1000 at position 300 leaves 700; at position 1200 the result is -200, and open
                // throws.
                bytesRemaining = ContentMetadata.getContentLength(cache.getContentMetadata(key));
                MmsLogger.logWithTag(logTag, "open bytesRemaining1:" + bytesRemaining);
                if (bytesRemaining != C.LENGTH_UNSET) {
                    bytesRemaining -= dataSpec.position;
                    if (bytesRemaining < 0) {
                        throw new DataSourceException(2008);
                    }
                }
            }

            // A bounded request caps the result. Following the example above, 700 remaining with
            // length 500 gives 500; an unknown content length with length 500 gives 500.
            if (dataSpec.length != C.LENGTH_UNSET) {
                bytesRemaining = bytesRemaining == C.LENGTH_UNSET ? dataSpec.length
                        : Math.min(bytesRemaining, dataSpec.length);
            }
            // A source is opened only when something is left to read. With exactly 0 remaining, no
            // source is opened, and reads return end of input.
            if (bytesRemaining > 0 || bytesRemaining == C.LENGTH_UNSET) {
                closeDeprecatedSource();

                openNextSource(openDataSpec, false);
            }
            MmsLogger.logWithTag(logTag + "_" + hashCode(), "open bytesRemaining2:" + bytesRemaining);
            // Returns the requested length when it is set. Otherwise it returns bytesRemaining,
            // which openNextSource may have replaced with the length the opened source reported,
            // or -1 if still unknown.
            return dataSpec.length != C.LENGTH_UNSET ? dataSpec.length : bytesRemaining;
        } catch (Throwable e) {
            handleError(e);
            if (e instanceof Error) {
                throw new IOException(e.getMessage());
            } else {
                throw e;
            }
        } finally {
            MmsLogger.logWithTag(logTag, "open, " + "costTime = " +(SystemClock.uptimeMillis() - startTime));
        }
    }

    @Override
    public int read(byte[] buffer, int offset, int readLength) throws IOException {
        SystemClock.uptimeMillis();
        try {
            int num = readInternal(buffer, offset, readLength);
            if(num == C.RESULT_END_OF_INPUT) {
                if(listener != null) {
                    ((MediaSourceLoader.CdnSourceListener) listener).onReadEnd();
                }
            }
            return num;
        } catch (Exception e) {
            MmsLogger.logWithTag(logTag, "read, " + "e = " + e.toString());
            if(listener != null) {
                ((MediaSourceLoader.CdnSourceListener) listener).onReadError(e);
            }
            throw e;
        } finally {
            SystemClock.uptimeMillis();
        }
    }

    @Override
    @Nullable
    public Uri getUri() {
        return resolvedUri;
    }

    /**
     * Only runs when an ExoCacheIO listener is registered. If the evictor reports -1 for the key,
     * upstream is opened at the start of requestUri just to learn the size, the size is stored,
     * and upstream is closed again whether or not the open worked. A size of 0 is not passed on.
     */
    public void resolveContentLength() {
        if(cacheIO != null) {
            long contentLength = LoadTaskManager.getInstance().getCacheEvictor().getVideoSize(cacheKey, true);
            if(contentLength == -1) {
                MmsLogger.logWithTag(logTag, "datasource opened by coreplayer without having contentLength, open upstreamDataSource to get it");
                try {
                    long videoSize = upstreamSource.open(new DataSpec(requestUri));
                    storeContentLength(videoSize);
                    if(cacheIO != null) {
                        cacheIO.updateContentLength(videoSize);
                    }
                } catch (Throwable e) {
                }
                try {
                    upstreamSource.close();
                } catch (IOException e) {
                }
            } else {
                if(contentLength > 0) {
                    cacheIO.updateContentLength(contentLength);
                }
            }
        }
    }

    /**
     * Records the total size in two places: the evictor's size table, and the "videoSize" cache
     * metadata. A metadata CacheException is ignored, so the evictor value can be updated while
     * the metadata is not.
     */
    public void storeContentLength(long contentLength) {
        LoadTaskManager.getInstance().cacheEvictor.updateCachedSize(cacheKey, contentLength);
        ContentMetadataMutations metadataMutations = new ContentMetadataMutations();
        metadataMutations.set("videoSize", contentLength);
        try {
            cache.applyContentMetadataMutations(cacheKey, metadataMutations);
        } catch (Cache.CacheException e) {
        }
    }

    @NonNull
    public LoadChannel getCurrentSourceState() {
        // The cache reader is checked first. A memory source is then split by whether its span has
        // finished loading, and any other source, the tee included, counts as NETWORK.
        if (currentDataSource == cacheSource) {
            return LoadChannel.CACHE;
        }
        if (currentDataSource == memorySource) {
            if (memorySource.span.loadEnded) {
                return LoadChannel.MEMORY_LOAD_COMPLETE;
            } else {
                return LoadChannel.MEMORY_LOADING;
            }
        }
        return LoadChannel.NETWORK;
    }

    @Override
    public void close() throws IOException {
        // Request state is cleared before the inner source is closed, so getUri returns null even
        // if the close below throws.
        openDataSpec = null;
        Uri uri = requestUri;
        requestUri = null;
        resolvedUri = null;
        readPosition = 0;
        // The cached-byte counter is reset only when a listener is present and bytes were read
        // from cache. The cache-space call's result is not used.
        if (listener != null && totalCachedBytesRead > 0) {
            cache.getCacheSpace();
            totalCachedBytesRead = 0;
        }

        try {
            if(uri != null) {
                MmsLogger.logWithTag("TaskControlDataSource_" + hashCode(), "close uri: " + uri.toString());
            }
            closeCurrentSource();
        } catch (Throwable e) {
            handleError(e);
            if (e instanceof Error) {
                throw new IOException(e.getMessage());
            } else {
                throw e;
            }
        } finally {
            // The memory writer is closed in finally, so the next open can create a new one
            // through insertLoadingSpan.
            if (memoryCacheWriter != null) {
                memoryCacheWriter.close();
                memoryCacheWriter = null;
            }
        }
    }

    /**
     * Skipped for CACHE-type tasks and when memory multiplexing is on. Otherwise it looks up
     * another instance registered for the same URL and asks LoadTaskManager to shut it down. Any
     * failure is swallowed so that open goes on.
     */
    public void closeDeprecatedSource() {
        if (getTaskType() == LoadTaskState.CACHE) {
            return;
        }

        if (PlayerExperimentConfig.isMemoryMultiplexingEnabled()) {
            return;
        }

        try {
            String url = getUrlString();
            if (TextUtils.isEmpty(url)) {
                return;
            }
            TaskControlDataSource dataSource = LoadTaskManager.getInstance().getDeprecatedDataSource(getUrlString());
            if (dataSource == null) {
                LoadTaskLogger.logWarning(logTag, loadTask.getUrl(), "deprecated DataSource already close");
                return;
            }
            o0.h(dataSource);
            LoadTaskManager.getInstance().shutDownDeprecatedDataSource(getUrlString());
            LoadTaskLogger.logWarning(logTag, loadTask.getUrl(), "deprecated DataSource recheck shutdown");
        } catch (Throwable e) {
        }
    }

    public boolean isReadingFromNetwork() {
        // Both the write-through tee and the plain upstream count as network reads here.
        return currentDataSource != cacheSource && currentDataSource != memorySource;
    }

    @NonNull
    @Override
    public Map<String, List<String>> getResponseHeaders() {
        // Headers come only from upstream while a network source is active. Cache and memory reads
        // give an empty map, and the result is never null.
        boolean isNetwork = isReadingFromNetwork();
        if (isNetwork) {
            if (upstreamSource == null) {
                return Collections.emptyMap();
            }
            Map<String, List<String>> responseHeaders = upstreamSource.getResponseHeaders();
            return responseHeaders == null ? Collections.emptyMap() : responseHeaders;
        }
        return Collections.emptyMap();
    }

    @NonNull
    public String getResponseProtocol() {
        // Only an OkHttpDataSource with a response gives a protocol, such as "http/1.1". Every
        // other case gives "", never null.
        boolean isNetwork = isReadingFromNetwork();
        String protocol = "";
        if (!isNetwork) return protocol;
        if (!(upstreamSource instanceof OkHttpDataSource)) return protocol;
        okhttp3.Response response = ((OkHttpDataSource) upstreamSource).response;
        protocol = response != null && response.protocol() != null ? response.protocol().toString() : "";
        return TextUtils.isEmpty(protocol) ? "" : protocol;
    }

    @NonNull
    public String getUrlString() {
        return requestUri == null ? "" : requestUri.toString();
    }

    @NonNull
    public LoadTaskState getTaskType() {
        return loadTask.getTaskType();
    }

    /**
     * Reads pause only when the task is PAUSED and its type is not PLAYING.
     */
    public boolean shouldBlockRead() {
        if (loadTask.getState() != TaskState.PAUSED) {
            return false;
        }

        if (getTaskType() == LoadTaskState.PLAYING) {
            return false;
        }

        return true;
    }

    /**
     * A SHUTDOWN state stops reading only for CACHE-type tasks. Other types log a warning and keep
     * reading.
     */
    public boolean shouldShutdown() {
        if (loadTask.getState() != TaskState.SHUTDOWN) {
            return false;
        }

        if (getTaskType() != LoadTaskState.CACHE) {
            LoadTaskLogger.logWarning(logTag, loadTask.getUrl(), "非cache任务不允许 shutdown url:" + getUrlString());
            return false;
        }

        return true;
    }

    /**
     * Creates at most one memory writer per open. A new span is registered in the loading store
     * under the position and cacheKey, and a MemoryDataSink is opened on it. If that key is
     * already loading, no writer is made and the bytes are not mirrored. An IOException from the
     * sink's open is ignored.
     */
    public void insertLoadingSpan(DataSpec dataSpec){
        if (memoryCacheWriter != null) {
            return;
        }

        if (!MemoryCacheStore.getInstance().loadingSpans.containsKey(MemoryCacheStore.buildCacheKey(dataSpec.position, cacheKey))) {
            String url = getUrlString();
            MemoryCacheStore.MemorySpan memoryCacheSpan = new MemoryCacheStore.MemorySpan(dataSpec.position, cacheKey, url, dataSpec.length);
            MemoryCacheStore.getInstance().insertToLoadingMemoryCacheStore(cacheKey, dataSpec.position, loadTask.getUrl(), url, memoryCacheSpan);
            memoryCacheWriter = new MemoryDataSink(memoryCacheSpan, loadTask.getUrl(), this.cacheKey);
            try {
                memoryCacheWriter.open(dataSpec);
            } catch (IOException writeE) {
            }
        } else {
            LoadTaskLogger.logWarning(logTag, loadTask.getUrl(), "memoryCacheSpan error state");
            memoryCacheWriter = null;
        }
    }

    public void openNextSource(DataSpec dataSpec, boolean checkCache) throws IOException {
        long startTime = SystemClock.uptimeMillis();
        String key = dataSpec.key;
        CacheSpan nextSpan;
        @Nullable DataSource nextDataSource;
        @Nullable DataSpec nextDataSpec;

        // With multiplexing on, a task other than CACHE first looks for a completed memory span at
        // readPosition. If it finds one, the disk cache is not consulted at all.
        MemoryCacheStore.MemorySpan memoryCacheSpan = null;
        if (PlayerExperimentConfig.isMemoryMultiplexingEnabled() && getTaskType() != LoadTaskState.CACHE) {
            memoryCacheSpan = MemoryCacheStore.getInstance().getCacheInCompleteStore(cacheKey, loadTask.getUrl(), readPosition, getUrlString());
        }

        if (memoryCacheSpan == null) {
            if (!unboundedRead) {
                // The blocking variant waits while another writer holds the span. An interrupt is
                // restored on the thread and turned into InterruptedIOException. The non-blocking
                // variant returns null instead, and the read then goes to upstream without
                // caching.
                if (blockingCacheWrite) {
                    try {
                        nextSpan = cache.startReadWrite(key, readPosition, bytesRemaining);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                        throw new InterruptedIOException();
                    }
                } else {
                    nextSpan = cache.startReadWriteNonBlocking(key, readPosition, bytesRemaining);
                }
            } else {
                nextSpan = null;
            }
        } else {
            nextSpan = null;
            LoadTaskLogger.logWarning(logTag, loadTask.getUrl(), "getCacheCompleteMemorySpan exist");
        }

        if (nextSpan == null) {
            if (PlayerExperimentConfig.isMemoryMultiplexingEnabled()) {
                // A CACHE-type task downloads from upstream and publishes its bytes as a loading
                // memory span, so other tasks on the same key can read them.
                if (getTaskType() == LoadTaskState.CACHE) {
                    nextDataSource = upstreamSource;
                    nextDataSpec = dataSpec.buildUpon().setPosition(readPosition).setLength(bytesRemaining).build();
                    insertLoadingSpan(nextDataSpec);
                } else {
                    // Other tasks fall back to a memory span that is still loading. Only when
                    // neither a completed nor a loading span exists is upstream used.
                    if (memoryCacheSpan == null) {
                        memoryCacheSpan = MemoryCacheStore.getInstance().getCacheInLoadingStore(cacheKey, loadTask.getUrl(),
                                readPosition, getUrlString());
                    }

                    if (memoryCacheSpan != null) {
                        LoadTaskLogger.logWarning(logTag, loadTask.getUrl(), "内存缓存不为空");
                        MemoryReadDataSource memoryReadDataSource = new MemoryReadDataSource(requestUri, loadTask.getUrl(), loadTask, memoryCacheSpan);
                        nextDataSource = memoryReadDataSource;
                        memorySource = memoryReadDataSource;
                    } else {
                        nextDataSource = upstreamSource;
                    }

                    nextDataSpec = dataSpec.buildUpon().setPosition(readPosition).setLength(bytesRemaining).build();

                    // resolveContentLength runs before nextDataSource.open and closes upstream
                    // afterwards. The same upstream instance is therefore free again for the real
                    // read. It is skipped on a recheck, where upstream is still the open source.
                    if (!checkCache) {
                        resolveContentLength();
                    }
                }
            } else {
                nextDataSource = upstreamSource;
                nextDataSpec = dataSpec.buildUpon().setPosition(readPosition).setLength(bytesRemaining).build();
            }
        } else if (nextSpan.isCached) {
            Uri fileUri = Uri.fromFile(nextSpan.file);
            long filePosition = nextSpan.position;
            long length = nextSpan.length;
            long offset = readPosition - filePosition;
            length -= offset;
            if (bytesRemaining != C.LENGTH_UNSET) {
                length = Math.min(length, bytesRemaining);
            }
            nextDataSource = cacheSource;
            nextDataSpec = dataSpec.buildUpon().setUri(fileUri).setUriPositionOffset(filePosition)
                    .setPosition(offset).setLength(length).build();

            // The size is also resolved on cache hits, so the ExoCacheIO listener learns it even
            // when no network source is opened.
            resolveContentLength();
        } else {
            // Cache hole. The read goes through the tee so bytes are stored as they arrive. An
            // open-ended hole uses bytesRemaining; a bounded hole of 2000 with 5000 remaining
            // reads 2000, and the next source is then opened at the hole's end.
            nextDataSource = cacheWriteSource != null ? cacheWriteSource : upstreamSource;
            long length;
            if (nextSpan.length == C.LENGTH_UNSET) {
                length = bytesRemaining;
            } else {
                length = bytesRemaining != C.LENGTH_UNSET ? Math.min(nextSpan.length, bytesRemaining) : nextSpan.length;
            }
            nextDataSpec = dataSpec.buildUpon().setPosition(readPosition).setLength(length).build();

            boolean shouldInsertNetLoadingSpan = getTaskType() == LoadTaskState.CACHE && PlayerExperimentConfig.isMemoryMultiplexingEnabled();
            if (shouldInsertNetLoadingSpan) {
                insertLoadingSpan(nextDataSpec);
            }

            // With no write sink, the hole lock is released right away, so the hole stays free for
            // other writers while this read streams from upstream.
            if (cacheWriteSource == null) {
                nextDataSource = upstreamSource;
                cache.releaseHoleSpan(nextSpan);
                nextSpan = null;
            }
        }

        // While reading straight from upstream, look at the cache again after 100 KB.
        nextCheckPosition = !unboundedRead && nextDataSource == upstreamSource
                ? readPosition + 1024 * 100 : Long.MAX_VALUE;
        // Recheck from readInternal, allowed only while upstream is active. If the cache still has
        // nothing, upstream keeps streaming unchanged. Otherwise upstream is closed first, and a
        // hole span just locked is released if that close fails.
        if (checkCache) {
            Assertions.checkState(currentDataSource == upstreamSource);
            if (nextDataSource == upstreamSource) {
                return;
            }

            try {
                closeCurrentSource();
            } catch (Throwable e) {
                if (nextSpan != null && !nextSpan.isCached) {
                    cache.releaseHoleSpan(nextSpan);
                }
                throw e;
            }
        }
        // A locked hole span is kept until closeCurrentSource releases it. Cached spans need no
        // lock.
        if (nextSpan != null && !nextSpan.isCached) {
            this.cacheSpan = nextSpan;
        }

        currentDataSource = nextDataSource;
        currentDataSpec = nextDataSpec;
        // bytesRead counts bytes from this source only. readInternal compares it with
        // currentDataSpec.length to tell an early end from a finished segment.
        bytesRead = 0;
        long startTime1 = SystemClock.uptimeMillis();
        long resolvedLength = nextDataSource.open(nextDataSpec);
        MmsLogger.logWithTag(logTag, "openNextSource, "
                + "nextDataSource.open cost = " + (SystemClock.uptimeMillis() - startTime1)
                + ", " + "currentDataSource = " + currentDataSource
                + ", " + "resolvedLength = " + resolvedLength);

        ContentMetadataMutations mutations = new ContentMetadataMutations();
        // An unbounded spec learns its size from the open. For example, readPosition 1000 with
        // 4000 resolved sets bytesRemaining to 4000 and records exo_len 5000.
        if (nextDataSpec.length == C.LENGTH_UNSET && resolvedLength != C.LENGTH_UNSET) {
            this.bytesRemaining = resolvedLength;
            mutations.set("exo_len", readPosition + resolvedLength);
        }

        // For network reads, the source's final URI is reported. It is recorded as a redirect only
        // when it differs from the requested URI; otherwise any stored redirect is removed.
        if (isReadingFromNetwork()) {
            this.resolvedUri = nextDataSource.getUri();
            Uri resolvedUri = this.resolvedUri;
            Uri redirectedUri = dataSpec.uri.equals(resolvedUri) ? null : resolvedUri;
            if (redirectedUri == null) {
                mutations.remove("exo_redir");
            } else {
                mutations.set("exo_redir", redirectedUri.toString());
            }

            // The total size is taken from headers at most once per instance. Content-Range group
            // 3 is preferred, for example "bytes 0-99/5000" gives 5000. Content-Length is used
            // only when no range total is found.
            if (!contentLengthResolved) {
                Map<String, List<String>> responseHeaders = getResponseHeaders();
                boolean isEmpty = d1.z(responseHeaders);
                if (!isEmpty) {
                    LoadTaskLogger.logWarning(logTag, loadTask.getUrl(),
                            "url =" + getUrlString() + " Content-Range=" + responseHeaders.get("Content-Range")
                                    + " Content-Length" + responseHeaders.get("Content-Length"));
                    long totalSize = -1;
                    List<String> rangeValues = responseHeaders.get("Content-Range");
                    if (!d1.y(rangeValues)) {
                        String rangeValue = rangeValues.get(0);
                        Matcher m = RANGE_PATTERN.matcher(rangeValue);
                        if (m.find()) {
                            // Long.parseLong throws on values too big for a long. The error is
                            // reported and the size stays -1, so the Content-Length fallback is
                            // tried.
                            try {
                                totalSize = Long.parseLong(m.group(3));
                            } catch (NumberFormatException e) {
                                LoadTaskLogger.reportException(
                                        e, loadTask.getUrl(),
                                        "Unexpected Content-Range [" + totalSize + "]",false,false);
                                totalSize = -1;
                            }
                        }
                    }

                    if (totalSize == C.LENGTH_UNSET) {
                        List<String> contentLengthValues = responseHeaders.get("Content-Length");
                        if (!d1.y(contentLengthValues)) {
                            try {
                                totalSize = Long.parseLong(contentLengthValues.get(0));
                            } catch (NumberFormatException e) {
                                LoadTaskLogger.reportException(
                                        e, loadTask.getUrl(),
                                        "Unexpected Content-Length [" + totalSize + "]", false,false);
                            }
                        }
                    }

                    if (totalSize != C.LENGTH_UNSET) {
                        LoadTaskLogger.logWarning(logTag, loadTask.getUrl(),
                                "url=" + getUrlString() + " totalSize=" + totalSize);
                        storeContentLength(totalSize);
                        this.contentLengthResolved = true;
                    }
                }
            }
        }

        // The protocol is saved only when a network source reports one, so a later cache read can
        // report it to the listener.
        String networkProtocol = getResponseProtocol();
        if (!TextUtils.isEmpty(networkProtocol)) {
            ContentMetadataMutations metadataMutations = new ContentMetadataMutations();
            metadataMutations.set("responseProtocol", networkProtocol);
            try {
                this.cache.applyContentMetadataMutations(cacheKey, metadataMutations);
            } catch (Cache.CacheException e) {
                MmsLogger.error(logTag + ", saveResponseProtocolFromUpstreamIfExists failed.", e);
            }
        }

        // Only the first value under the exact key "via" is stored. getResponseHeaders gives an
        // empty map for non-network reads, so nothing is saved then.
        Map<String, List<String>> headers = getResponseHeaders();
        List<String> via = headers.get("via");
        if (via != null && via.size() > 0 && via.get(0) != null) {
            ContentMetadataMutations metadataMutations = new ContentMetadataMutations();
            metadataMutations.set("via", via.get(0));
            try {
                this.cache.applyContentMetadataMutations(cacheKey, metadataMutations);
            } catch (Cache.CacheException e) {
                MmsLogger.error(logTag + ", saveResponseHeadersFromUpstream failed.", e);
            }
        }

        // The listener gets the request URL, a protocol from the live response or else from cache
        // metadata, headers, and whether this segment comes from cache. Cache reads get a
        // one-entry map with the stored via value, which is "" if none was saved.
        if(listener != null) {
            String requestUrl = getUrlString();
            String protocol = "";
            String responseProtocol = getResponseProtocol();
            if(!TextUtils.isEmpty(responseProtocol)) {
                protocol = responseProtocol;
            } else {
                try {
                    protocol = cache.getContentMetadata(cacheKey).get("responseProtocol", "");
                } catch (Throwable e) {
                    MmsLogger.error(logTag + ", getResponseProtocolFromUpstreamOrCache failed.", e);
                }
            }
            boolean isReadingFromCache = getCurrentSourceState() == LoadChannel.CACHE;


            Map<String, List<String>> responseHeaders = null;
            if (getCurrentSourceState() == LoadChannel.CACHE) {
                responseHeaders = new HashMap<>();
                try {
                    ContentMetadata contentMetadata = cache.getContentMetadata(cacheKey);
                    responseHeaders.put("via", Collections.singletonList(
                            contentMetadata
                                    .get("via", "")));
                } catch (Throwable e) {
                    MmsLogger.error(logTag + ", gerResponseHeadersFromCache failed.", e);
                }
            } else {
                responseHeaders = getResponseHeaders();
            }
            ((MediaSourceLoader.CdnSourceListener) listener).onResponse(requestUrl, protocol, responseHeaders,
                    isReadingFromCache);
        }
        // Length and redirect mutations are applied only while writing through the tee. A
        // CacheException here is not caught and leaves openNextSource with the new source already
        // open.
        if (currentDataSource == cacheWriteSource) {
            cache.applyContentMetadataMutations(key, mutations);
        }
        MmsLogger.logWithTag(logTag, "openNextSource, " + "costTime = " + (SystemClock.uptimeMillis() - startTime)
                + ", " + "currentDataSource = " + currentDataSource);
    }

    /**
     * Ends the whole read, so later reads return end of input. When writing through the tee,
     * readPosition becomes the content length; for example, a stream that stops after 7000 bytes
     * records exo_len 7000.
     */
    public void markEndOfStream(String key) throws IOException {
        bytesRemaining = 0;
        if (currentDataSource == cacheWriteSource) {
            ContentMetadataMutations metadataMutations = new ContentMetadataMutations();
            metadataMutations.set("exo_len", readPosition);
            cache.applyContentMetadataMutations(key, metadataMutations);
        }
    }

    /**
     * Set in open. While true, the disk cache is bypassed and no recheck position is scheduled.
     */
    public boolean unboundedRead;
    public boolean contentLengthResolved;
    /**
     * Starts at the spec's absolute stream position and grows with each chunk read, including
     * bytes later discarded by a shutdown. It feeds the progress reporter.
     */
    public long absoluteReadPosition;
    /**
     * readPosition at which readInternal asks openNextSource to look at the cache again.
     * Long.MAX_VALUE means never.
     */
    public long nextCheckPosition;
    /**
     * Closed when a pause starts and waited on by CACHE-type tasks. For other types it is opened
     * again at once, so their reads do not wait.
     */
    public final ConditionVariable blockTimer = new ConditionVariable();
    public final LoadStateNotifier blockListener = new LoadStateNotifier();
    public final LoadProgressReporter progressReporter = new LoadProgressReporter();
    /**
     * Set after a pause ends. The next HTTP failure is then turned once into a ResumeException,
     * and the flag is cleared.
     */
    public boolean resumeFromBlock;

    /**
     * A failure while reading from cache, or any CacheException, marks the cache as bad. When flag
     * bit 2 is set, the next open then skips the cache.
     */
    public void handleError(Throwable e) {
        if (currentDataSource == cacheSource || e instanceof Cache.CacheException) {
            seenCacheError = true;
        }
    }

    /**
     * Bytes served from the cache reader since the last close that had a listener.
     */
    public long totalCachedBytesRead;

    /**
     * currentDataSource, currentDataSpec and the hole span are cleared in finally, so they are released even when
     * close throws. memorySource is dropped only after a successful close.
     */
    public void closeCurrentSource() throws IOException {
        DataSource dataSource = currentDataSource;
        if (dataSource == null) {
            return;
        }
        try {
            dataSource.close();
            if (currentDataSource == memorySource) {
                memorySource = null;
            }
        } finally {
            currentDataSource = null;
            currentDataSpec = null;
            CacheSpan span = cacheSpan;
            if (span != null) {
                cache.releaseHoleSpan(span);
                cacheSpan = null;
            }
        }
    }

    public int readInternal(byte[] buffer, int offset, int readLength) throws IOException {
        // A zero-length read returns 0 at once, and an exhausted range returns end of input before
        // any spec is checked. A range opened with nothing remaining therefore never needs a
        // current source.
        if (readLength == 0) {
            return 0;
        }
        if (bytesRemaining == 0) {
            return C.RESULT_END_OF_INPUT;
        }
        Assertions.checkNotNull(openDataSpec);
        DataSpec checkedOpenDataSpec = openDataSpec;
        DataSpec checkedCurrentDataSpec = Assertions.checkNotNull(currentDataSpec);
        try {
            // Once 100 KB have come straight from upstream, the cache is checked again in case
            // another writer has filled the next part.
            if (readPosition >= nextCheckPosition) {
                openNextSource(checkedOpenDataSpec, true);
            }
            DataSource checkedCurrentDataSource = Assertions.checkNotNull(currentDataSource);
            int read = checkedCurrentDataSource.read(buffer, offset, readLength);
            if (read != C.RESULT_END_OF_INPUT) {
                if (currentDataSource == cacheSource) {
                    totalCachedBytesRead += read;
                }

                // Bytes are mirrored into the memory span before pause or shutdown checks, so
                // other readers see them even if this read then throws.
                if (memoryCacheWriter != null) {
                    memoryCacheWriter.write(buffer, offset, read);
                }

                absoluteReadPosition += read;
                progressReporter.a(absoluteReadPosition, endPosition, getCurrentSourceState());
                // Pause handling. A CACHE-type task waits up to 180000 ms, three minutes, for
                // blockTimer to open and throws BlockTimeoutException on timeout. An OkHttp source
                // is flagged to skip its bandwidth update. An InterruptedException from the wait
                // is caught below.
                if (shouldBlockRead()) {
                    blockListener.onLoadPaused();
                    LoadTaskLogger.logWarning(logTag, loadTask.getUrl(), "start block url=" + getUrlString());
                    blockTimer.close();
                    if (this.currentDataSource instanceof OkHttpDataSource) {
                        ((OkHttpDataSource) (this.currentDataSource)).skipBandwidthUpdate = true;
                    }
                    if (getTaskType() == LoadTaskState.CACHE) {
                        if (!blockTimer.block(180000L)) {
                            LoadTaskLogger.logWarning(logTag, loadTask.getUrl(), "block time out");
                            throw new BlockTimeoutException("block time out url=" + getUrlString());
                        }
                    } else {
                        blockTimer.open();
                    }
                    LoadTaskLogger.logWarning(logTag, loadTask.getUrl(), "resume from block url=" + getUrlString());
                    resumeFromBlock = true;

                    // Still PAUSED after the wait means the wait timed out or the timer was
                    // reopened without resuming. Only a state change away from PAUSED reports a
                    // restart.
                    if (loadTask.getState() != TaskState.PAUSED) {
                        blockListener.onLoadStart();
                    }
                }

                // The check comes before the counters advance, so bytes already in the buffer from
                // this call are neither counted nor returned.
                if (shouldShutdown()) {
                    LoadTaskLogger.logWarning(logTag, loadTask.getUrl(), "shutdown url=" + getUrlString());
                    throw new ShutdownException();
                }

                readPosition += read;
                bytesRead += read;
                totalBytesRead += read;
                if (bytesRemaining != C.LENGTH_UNSET) {
                    bytesRemaining -= read;
                }
            } else {
                // A network source that ends with its spec unbounded, or before delivering its
                // requested length, ends the whole read. For example, with a spec length of 2000,
                // an end after 1500 bytes records readPosition as the content length.
                if (isReadingFromNetwork()) {
                    if (checkedCurrentDataSpec.length == C.LENGTH_UNSET
                            || bytesRead < checkedCurrentDataSpec.length) {
                        markEndOfStream(checkedOpenDataSpec.key);
                        return read;
                    }
                }

                // The current span or segment ended but more is expected, so the next source is
                // opened at readPosition. The read is retried through readInternal, so the
                // listener callbacks run once, from the outer read().
                if (bytesRemaining > 0 || bytesRemaining == C.LENGTH_UNSET) {
                    closeCurrentSource();
                    openNextSource(checkedOpenDataSpec, false);
                    return readInternal(buffer, offset, readLength);
                }
            }
            return read;
        } catch (IOException e) {
            handleError(e);
            if (e instanceof HttpDataSource.HttpDataSourceException) {
                HttpDataSource.HttpDataSourceException exception = (HttpDataSource.HttpDataSourceException) e;
                LoadTaskLogger.logWarning(logTag, loadTask.getUrl(), "HttpDataSourceException(type=" + exception.type + ", url=" + exception.dataSpec.uri + ")|resumeFromBlock=" + resumeFromBlock);
                if (resumeFromBlock) {
                    resumeFromBlock = false;
                    throw new ResumeException();
                }
            }
            throw e;
        } catch (InterruptedException e) {
            handleError(e);
            throw new InterruptedLoadException();
        } catch (Throwable e) {
            // Remaining throwables are rethrown as they are, except Error, which becomes an
            // IOException that keeps only its message.
            handleError(e);
            if (e instanceof Error) {
                throw new IOException(e.getMessage());
            } else {
                throw e;
            }
        }
    }
}
