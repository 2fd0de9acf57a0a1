/*
 * Background job that hands a leading byte range of a resolved video to
 * CacheKeys.startCacheSession against the shared ExoPlayer cache. It derives the cache key from
 * the UrlResult's format, vid, url and updateTime and stops when any bytes are already cached
 * under it. Otherwise it builds an OkHttpDataSource tagged with scene and business ids and a
 * bandwidth sample before starting the session. Errors thrown in the body are logged and
 * swallowed.
 */
package com.dalveren.sz.mmsplayer.player.exoplayer.prefetch;

import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.util.Util;
import com.dalveren.monitor.trace.Tracer;
import com.dalveren.sz.endpoint.EndpointInitializer;
import com.dalveren.sz.loadtask.bandwidth.BandwidthEstimator;
import com.dalveren.sz.loadtask.bandwidth.BandwidthSample;
import com.dalveren.sz.loadtask.cache.CacheKeys;
import com.dalveren.sz.loadtask.datasource.OkHttpDataSource;
import com.dalveren.sz.loadtask.report.NetworkReportCollector;
import com.dalveren.sz.mmsplayer.player.exoplayer.config.ExoPlayerManager;
import com.dalveren.sz.mmsplayer.urlgenerate.UrlResult;
import com.dalveren.sz.mmsplayercommon.util.MmsLogger;
import com.dalveren.sz.rnmodule.controller.ConfigRegistry;

import java.io.IOException;
import java.util.Map;

import okhttp3.OkHttpClient;

final class PrefetchTask implements Runnable {
    /**
     * Set once by VideoCacheUtils.prefetchVideo: expectedSize is in bytes, duration is logged as
     * milliseconds, priority holds the caller's sceneId and level holds its bizId.
     */
    private final long duration;
    private final long expectedSize;
    private final int level;
    private final int priority;
    private final UrlResult urlResult;

    PrefetchTask(UrlResult urlResult, long j, long j2, int i, int i2) {
        this.urlResult = urlResult;
        this.expectedSize = j;
        this.duration = j2;
        this.priority = i;
        this.level = i2;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // The finally block ends the trace on every exit, including the early return when data is
        // already cached.
        boolean onMainThread = Looper.getMainLooper() == Looper.myLooper();
        if (onMainThread) {
            Tracer.begin("run", "com/dalveren/sz/mmsplayer/player/exoplayer/prefetch/VideoCacheUtils$1", "runnable");
        }
        try {
            UrlResult urlResult = this.urlResult;
            String str = urlResult.vid;
            int i = urlResult.format;
            long j = urlResult.updateTime;
            // Because the key includes format and updateTime, a changed format or updateTime
            // caches under a separate key.
            String buildKey = CacheKeys.getCacheKey(i, str, urlResult.url, j);
            long cachedSize = CacheKeys.getCacheLength(buildKey);
            // Any cached length above zero counts as already prefetched, even a partial range
            // shorter than expectedSize.
            if (cachedSize > 0) {
                StringBuilder sb = new StringBuilder("prefetchVideoWithExo do not execute:cachedSize=");
                sb.append(cachedSize);
                sb.append("B,expectedSize=");
                sb.append(this.expectedSize);
                sb.append("B,duration=");
                sb.append(this.duration);
                sb.append("ms,urlResult=");
                sb.append(this.urlResult);
                MmsLogger.logWithTag("VideoCacheUtils", sb.toString());
                return;
            }
            // Requests length expectedSize from position 0 under the cache key; a 500 KB request
            // covers bytes 0 to 511999.
            DataSpec dataSpec = new DataSpec(Uri.parse(this.urlResult.url), 0L, this.expectedSize, buildKey);
            OkHttpClient okHttpClient2 = ExoPlayerManager.getInstance().getOkHttpClient();
            ConfigRegistry configRegistry = new ConfigRegistry(1);
            ExoPlayerManager instance = ExoPlayerManager.getInstance();
            // The user agent is built once and stored in the manager's cacheKey field, and later
            // tasks reuse that stored string.
            String userAgent = !TextUtils.isEmpty(instance.cacheKey) ? instance.cacheKey : (instance.cacheKey = Util.getUserAgent(instance.appContext, "shopee"));
            OkHttpDataSource.ResponseListener responseListener = new OkHttpDataSource.ResponseListener() {

                @Override // com.dalveren.sz.loadtask.datasource.OkHttpDataSource.ResponseListener
                public final void onDataSourceCreated(@NonNull OkHttpDataSource okHttpDataSource) {
                    // priority and level go into the data source's sceneId and bizId fields,
                    // matching the sceneId and bizId that prefetchVideo passed in.
                    int i = PrefetchTask.this.priority;
                    int i2 = PrefetchTask.this.level;
                    okHttpDataSource.sceneId = i;
                    okHttpDataSource.bizId = i2;
                    NetworkReportCollector networkReportCollector = okHttpDataSource.report;
                    // The report collector may be absent, so each write is guarded.
                    if (networkReportCollector != null) {
                        networkReportCollector.mSceneId = i;
                    }
                    if (networkReportCollector != null) {
                        networkReportCollector.mDownloadType = 2;
                    }
                    String str = PrefetchTask.this.urlResult.protocol;
                    if (networkReportCollector != null) {
                        networkReportCollector.mProtocol = str;
                    }
                }

                @Override // com.dalveren.sz.loadtask.datasource.OkHttpDataSource.ResponseListener
                public final void onResponseHeaders(Map map) {
                }
            };
            BandwidthSample bandwidthSample = new BandwidthSample(BandwidthEstimator.getInstance(EndpointInitializer.appContext));
            OkHttpDataSource okHttpDataSource = new OkHttpDataSource(okHttpClient2, userAgent, configRegistry);
            okHttpDataSource.bandwidthTracker.sample = bandwidthSample;
            // The listener is invoked directly once to tag the newly built source, then stored on
            // it for later callbacks; it ignores response headers.
            responseListener.onDataSourceCreated(okHttpDataSource);
            okHttpDataSource.listener = responseListener;
            ExoPlayerManager.getInstance();
            // The success log after this call runs only if it returns normally.
            CacheKeys.startCacheSession(dataSpec, ExoPlayerManager.getInstance().cache, okHttpDataSource);
            StringBuilder sb2 = new StringBuilder("prefetchVideoWithExo cacheSize=");
            sb2.append(this.expectedSize);
            sb2.append(" B, urlResult=");
            sb2.append(this.urlResult);
            MmsLogger.logWithTag("VideoCacheUtils", sb2.toString());
        } catch (Throwable th) {
            try {
                // IOException is logged as a plain stack trace and anything else as an error; a
                // failure inside logging is itself swallowed.
                if (th instanceof IOException) {
                    MmsLogger.log(Log.getStackTraceString(th));
                } else {
                    MmsLogger.errorWithThrowable(th, "prefetchVideoWithExo");
                }
            } catch (Throwable unused) {
            }
        } finally {
            if (onMainThread) {
                Tracer.end("run", "com/dalveren/sz/mmsplayer/player/exoplayer/prefetch/VideoCacheUtils$1", "runnable");
            }
        }
    }
}
