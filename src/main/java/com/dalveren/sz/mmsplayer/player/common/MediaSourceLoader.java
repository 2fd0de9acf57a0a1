/*
 * Builds the ExoPlayer MediaSource for one resolved play URL and keeps what it was built from. The
 * constructor chooses the path. A local file is opened at once through LocalFileDataSource and
 * wrapped in a ProgressiveMediaSource. Network URLs go through createDefaultMediaSource, which
 * gets a TaskControlDataSource factory from ExoPlayerManager and passes it to
 * PlayerUtils.buildMediaSource. Two listeners carry state back: dataListener stamps each new
 * OkHttpDataSource with the business ids and records its request id and response headers, while
 * loadListener reports the end of data and read errors once setLoadTaskListener has been called.
 */
package com.dalveren.sz.mmsplayer.player.common;

import android.net.Uri;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.LoadErrorHandlingPolicy;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy;
import com.dalveren.sz.downloadmanager.DownloadManager2;
import com.dalveren.sz.loadtask.datasource.TaskControlDataSource;
import com.dalveren.sz.loadtask.datasource.LocalFileDataSource;
import com.dalveren.sz.loadtask.datasource.OkHttpDataSource;
import com.dalveren.sz.loadtask.report.NetworkReportCollector;
import com.dalveren.sz.loadtask.state.LoadEvent;
import com.dalveren.sz.mmsplayer.player.exoplayer.PlayerPool;
import com.dalveren.sz.mmsplayer.player.exoplayer.config.ExoPlayerManager;
import com.dalveren.sz.mmsplayer.player.exoplayer.utils.LoadTaskDataSourceFactory;
import com.dalveren.sz.mmsplayer.player.exoplayer.utils.PlayerUtils;
import com.dalveren.sz.mmsplayer.urlgenerate.UrlResult;
import com.dalveren.sz.mmsplayercommon.util.MmsLogger;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class MediaSourceLoader {
    /**
     * Copied from PrepareOptions.bizId in the constructor and written to each OkHttpDataSource as
     * its bizId.
     */
    public final int bizSubType;
    /**
     * Copied from PrepareOptions.sceneId; it becomes each data source's sceneId and its report's
     * mDownloadType.
     */
    public final int bizType;
    /**
     * Copied from PrepareOptions.pageName; it becomes the report's mPageName.
     */
    public final String businessAbTest;
    /**
     * Second element of the pair PlayerUtils.buildMediaSource returns. It is set only on the
     * createDefaultMediaSource path, so it stays null for a local file or when building throws.
     */
    public LoadErrorHandlingPolicy dataSourceFactory;

    /**
     * Passed to ExoPlayerManager.createDataSourceFactory in createDefaultMediaSource. It returns
     * nothing and writes its results into this loader's fields instead.
     */
    @NonNull
    public final OkHttpDataSource.ResponseListener dataListener = new OkHttpDataSource.ResponseListener() {
        @Override
        public final void onResponseHeaders(@NonNull Map<String, Object> headers) {
            // The map is replaced, not merged, so only the headers of the latest response are
            // kept.
            MediaSourceLoader.this.extraParams = headers;
        }

        @Override
        public final void onDataSourceCreated(@NonNull OkHttpDataSource dataSource) {
            // The ids are read from the loader at each creation, so every data source gets the
            // same scene and business ids.
            int bizType = MediaSourceLoader.this.bizType;
            int bizSubType = MediaSourceLoader.this.bizSubType;
            dataSource.sceneId = bizType;
            dataSource.bizId = bizSubType;
            // The report collector may be absent. Each of the repeated null checks below guards
            // this same collector, so its fields are set only when it exists.
            NetworkReportCollector networkReportCollector = dataSource.report;
            if (networkReportCollector != null) {
                networkReportCollector.mDownloadType = bizType;
            }
            if (networkReportCollector != null) {
                networkReportCollector.mParallelCountMax = 1;
            }
            String abTest = MediaSourceLoader.this.businessAbTest;
            if (networkReportCollector != null) {
                networkReportCollector.mPageName = abTest;
            }
            // urlResult must already be set here; the constructor assigns it before
            // createDefaultMediaSource runs.
            String protocol = MediaSourceLoader.this.urlResult.protocol;
            if (networkReportCollector != null) {
                networkReportCollector.mProtocol = protocol;
            }
            // Each new data source overwrites the request id of the one before it.
            MediaSourceLoader.this.loadTaskId = dataSource.requestId;
        }
    };

    /**
     * Starts as the immutable empty map, so readers need no null check before the first response
     * arrives.
     */
    @NonNull
    public Map<String, Object> extraParams = Collections.emptyMap();
    /**
     * Stays null when the source type is neither 0 nor 3, or when createDefaultMediaSource throws.
     */
    public MediaSource mediaSource;

    /**
     * The factory built on the network path; getLoadTask returns it, and it is null for a local
     * file or after a failed build.
     */
    public TaskControlDataSource.TaskControlDataSourceFactory mmcDataSource;
    public final CdnSourceListener loadListener = new CdnSourceListener() {
        // Forwards completion and errors to DownloadManager2 under the listening controller's
        // data key, logged with its tag.
        @Override
        public final void onResponse(String url, String protocol, Map<String, List<String>> headers, boolean fromCache) {
            // The response is only logged; nothing about it, including a cache hit, is sent to
            // DownloadManager2.
            MmsLogger.logWithTag("MediaSourceLoader", "onResponse, url = " + url + ", protocol = " + protocol + ", fromCache = " + fromCache);
        }

        @Override
        public final void onReadEnd() {
            // Without a listener there is no data key to report under, so an end of data arriving
            // before setLoadTaskListener is dropped.
            LoadTaskListener loadTaskListener = MediaSourceLoader.this.loadTaskListener;
            if (loadTaskListener != null) {
                LoadTaskListener callback = loadTaskListener;
                MmsLogger.logWithTag(callback.getLogTag(), "onLoadCompleted");
                DownloadManager2.LoadableHelper loadableHelper = DownloadManager2.getInstance().loadableHelper;
                String key = callback.getDataKey();
                LoadEvent loadEvent = LoadEvent.COMPLETE;
                loadableHelper.onLoadableStateChanged(key, loadEvent, null);
            }
        }

        @Override
        public final void onReadError(Exception exception) {
            // The exception travels on as the cause of the ERROR state; it is dropped like read
            // end when no listener is set.
            LoadTaskListener loadTaskListener = MediaSourceLoader.this.loadTaskListener;
            if (loadTaskListener != null) {
                LoadTaskListener callback = loadTaskListener;
                MmsLogger.logWithTag(callback.getLogTag(), "onLoadError, error = " + exception);
                DownloadManager2.LoadableHelper loadableHelper = DownloadManager2.getInstance().loadableHelper;
                String key = callback.getDataKey();
                LoadEvent loadEvent = LoadEvent.ERROR;
                loadableHelper.onLoadableStateChanged(key, loadEvent, exception);
            }
        }
    };
    public int loadTaskType = 0;
    /**
     * Request id of the most recent data source, written by dataListener.
     */
    public String loadTaskId;

    public String dataKey;

    /**
     * While this is null, loadListener reports neither read end nor read errors.
     */
    public LoadTaskListener loadTaskListener;
    /**
     * Set in the constructor; dataListener reads its protocol for each new data source.
     */
    public UrlResult urlResult;

    /**
     * The controller playing this loader's source: its log tag and the key its download task was
     * submitted under, which load completion and errors are reported with.
     */
    public interface LoadTaskListener {
        String getLogTag();

        String getDataKey();
    }

    /**
     * What a CDN-backed data source (TaskControlDataSource) reports to its response listener while
     * reading: the response it opened (URL, protocol, headers, whether it came from the cache), the
     * end of the data, and a read error.
     */
    public interface CdnSourceListener extends TaskControlDataSource.ResponseListener {
        void onResponse(String url, String protocol, Map<String, List<String>> headers, boolean fromCache);

        void onReadEnd();

        void onReadError(Exception e);
    }

    /**
     * Builds the network source. The factory gets dataListener at creation and loadListener as its
     * response listener before it goes to buildMediaSource along with urlResult. Any exception is
     * logged and swallowed, and mediaSource, dataSourceFactory and mmcDataSource keep their
     * previous values, which are null on a new loader.
     */
    public final void createDefaultMediaSource() {
        try {
            TaskControlDataSource.TaskControlDataSourceFactory internalLoadTaskDataSourceFactory = ExoPlayerManager.getInstance().createDataSourceFactory(this.dataListener);
            internalLoadTaskDataSourceFactory.listener = this.loadListener;
            Pair createMediaSource = PlayerUtils.buildMediaSource(this.urlResult, internalLoadTaskDataSourceFactory);
            this.mediaSource = (MediaSource) createMediaSource.first;
            this.dataSourceFactory = (LoadErrorHandlingPolicy) createMediaSource.second;
            // Assigned last, so a build that throws keeps no factory either.
            this.mmcDataSource = internalLoadTaskDataSourceFactory;
        } catch (Exception e) {
            MmsLogger.error("createDefaultMediaSource error", e);
        }
    }

    public final TaskControlDataSource.TaskControlDataSourceFactory getLoadTask() {
        return this.mmcDataSource;
    }

    public final String getUrl() {
        return this.urlResult.url;
    }

    public final UrlResult getUrlResult() {
        return this.urlResult;
    }

    /**
     * Events that arrive before this call are not reported to DownloadManager2.
     */
    public final void setLoadTaskListener(LoadTaskListener loadTaskListener) {
        this.loadTaskListener = loadTaskListener;
    }

    /**
     * The business fields and urlResult are assigned before any source is built, because
     * dataListener reads them. Source type 0 picks between a local file and the network path, type
     * 3 always uses the network path, and any other type builds no source at all.
     */
    public MediaSourceLoader(@NonNull UrlResult urlResult, int sourceType, boolean isLocalFile, @NonNull PlayerPool.PrepareOptions prepareOptions) {
        this.bizType = prepareOptions.sceneId;
        this.bizSubType = prepareOptions.bizId;
        this.businessAbTest = prepareOptions.pageName;
        this.urlResult = urlResult;
        if (sourceType == 0) {
            if (isLocalFile) {
                DefaultExtractorsFactory defaultExtractorsFactory = ExoPlayerManager.getInstance().extractorsFactory;
                String url = urlResult.url;
                Uri parse = Uri.parse(url);
                DataSpec dataSpec = new DataSpec(parse);
                LocalFileDataSource localFileDataSource = new LocalFileDataSource();
                try {
                    // A URI with no path is logged as an error and not opened, but a media source
                    // is still built below.
                    if (dataSpec.uri.getPath() != null) {
                        localFileDataSource.open(dataSpec);
                    } else {
                        MmsLogger.errorWithThrowable(new NullPointerException("url is: " + url), "#PlayerPool Internal Error!!!!");
                    }
                } catch (LocalFileDataSource.LocalFileException e) {
                    MmsLogger.errorWithThrowable(e, "Internal Error!!!! " + url);
                }
                LoadTaskDataSourceFactory loadTaskDataSourceFactory = new LoadTaskDataSourceFactory(localFileDataSource);
                DefaultLoadErrorHandlingPolicy loadErrorHandlingPolicy = new DefaultLoadErrorHandlingPolicy();
                // The media item takes the data source's uri rather than urlResult.url. When that
                // uri is null, Uri.EMPTY is used instead.
                Uri localUri = localFileDataSource.uri;
                if (localUri == null) {
                    localUri = Uri.EMPTY;
                }
                MediaItem mediaItem = MediaItem.fromUri(localUri);
                this.mediaSource = new ProgressiveMediaSource.Factory(loadTaskDataSourceFactory, defaultExtractorsFactory)
                        .setLoadErrorHandlingPolicy(loadErrorHandlingPolicy)
                        .createMediaSource(mediaItem);
                // Returning here keeps the network path below from also being built for a local
                // file.
                return;
            }
            createDefaultMediaSource();
        } else if (sourceType == 3) {
            createDefaultMediaSource();
        }
    }
}
