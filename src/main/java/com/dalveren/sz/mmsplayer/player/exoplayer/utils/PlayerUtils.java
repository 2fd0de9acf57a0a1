/*
 * Helpers that sit between the player layer and the load-task cache: they pick a cache directory,
 * create a player of a requested kind, turn a UrlResult into an ExoPlayer media source, and
 * measure how much of a URL is cached. buildMediaSource gives progressive items a custom cache key
 * from CacheKeys.getCacheKey over format, vid, url and updateTime, and both cache queries rebuild
 * that same key, so both sides must keep passing the same four values. The static basePath is
 * shared between calls to getCachePath.
 */
package com.dalveren.sz.mmsplayer.player.exoplayer.utils;

import com.dalveren.sz.mmsplayer.MmsContextHolder;
import com.dalveren.sz.mmsplayer.config.CloudConfigLoader;
import com.dalveren.sz.mmsplayer.player.common.PlayerControl;
import com.dalveren.sz.mmsplayer.player.exoplayer.ExoPlayerDelegate;
import com.dalveren.sz.mmsplayer.player.exoplayer.config.ExoPlayerManager;
import com.dalveren.sz.mmsplayer.player.exoplayer.config.PlayerConfig;
import com.dalveren.sz.mmsplayer.player.liveplayer.VodPlayerDelegate;
import com.dalveren.sz.mmsplayercommon.util.MmsLogger;
import com.dalveren.sz.loadtask.LoadTaskManager;
import com.dalveren.sz.loadtask.cache.CacheKeys;
import com.dalveren.sz.loadtask.datasource.TaskControlDataSource.TaskControlDataSourceFactory;
import com.dalveren.sz.loadtask.policy.TaskControlLoadErrorHandlingPolicy;
import com.dalveren.sz.player.api.StreamProvider;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.upstream.cache.ContentMetadata;
import com.dalveren.sz.mmsplayer.urlgenerate.UrlResult;
import com.dalveren.vodplayersdk.MMCVodPlayerWrapper;

import java.io.File;

public final class PlayerUtils {
    /**
     * Remembered base directory. It stays null until getCachePath picks external storage, and it
     * is reset to null whenever the stored path no longer exists as a directory.
     */
    public static String basePath;

    /**
     * Builds <base>/mmsplayer/cache. It creates the mmsplayer folder but not the cache folder
     * itself, so base /data/x/files gives /data/x/files/mmsplayer/cache. MmsContextHolder.context
     * must be set before this is called.
     */
    public static String getCachePath() {
        StringBuilder builder = new StringBuilder();
        Context context = MmsContextHolder.context.getApplicationContext();
        String basePath = PlayerUtils.basePath;
        File baseDirFile;
        // The assignment inside the condition only runs when basePath is non-null, so the File
        // checks never see null.
        if (basePath != null && (baseDirFile = new File(basePath)).exists() && baseDirFile.isDirectory()) {
            basePath = PlayerUtils.basePath;
        } else {
            basePath = null;
            PlayerUtils.basePath = null;
            // Only the external files directory is remembered. The internal fallback is recomputed
            // on every call, so external storage is tried again on each later call.
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                File externalFilesDir = context.getExternalFilesDir(null);
                if (externalFilesDir != null) {
                    PlayerUtils.basePath = externalFilesDir.getPath();
                    basePath = externalFilesDir.getPath();
                } else {
                    basePath = context.getFilesDir().getPath();
                }
            } else {
                basePath = context.getFilesDir().getPath();
            }
        }
        String path = basePath + File.separator + "mmsplayer";
        MmsLogger.logWithTag("PlayerUtils", "getStoryBasePath, path = " + path);
        File file = new File(path);
        if (!file.exists()) {
            // mkdirs also creates missing parents; its boolean result is not checked.
            new File(path).mkdirs();
        }
        return builder.append(path).append(File.separator).append("cache").toString();
    }

    // sdk type
    public static PlayerControl createPlayer(int sdkType, Context context) {
        switch (sdkType) {
            case 0:
                // Static setting, rewritten on each type-0 call before the builder is created. It
                // is true only when the cloud config's H265 decode type is non-zero and audio
                // hardware decode is on.
                MmsPlayerBuilder.setHardwareDecode(
                        CloudConfigLoader.getHardwareDecodeType("H265") != 0
                                && MmsPlayerBuilder.isAudioHardwareDecode());
                MmsPlayerBuilder builder = new MmsPlayerBuilder(context);
                builder.setTrackSelector(TrackSelectorFactory.createTrackSelector());
                builder.setConfig(new PlayerConfig());
                ExoPlayer exoPlayer = builder.buildPlayer();
                ExoPlayerDelegate exoPlayerDelegate = new ExoPlayerDelegate(exoPlayer);
                // The progress tracker and the hardware flag are read from MmsPlayerBuilder
                // statics, not from this builder instance.
                exoPlayerDelegate.setProgressTracker(MmsPlayerBuilder.getPlayerListener());
                exoPlayerDelegate.setHardwareDecode(MmsPlayerBuilder.isAudioHardwareDecode());
                return exoPlayerDelegate;
            case 1:
                return new VodPlayerDelegate(new MMCVodPlayerWrapper(context, StreamProvider.TX));
            case 2:
                return new VodPlayerDelegate(new MMCVodPlayerWrapper(context, StreamProvider.SHOPEE));
            case 3:
                return new VodPlayerDelegate(new MMCVodPlayerWrapper(context, StreamProvider.MMC));
            default:
                throw new IllegalArgumentException("ShopeeMmsPlayer不支持创建 " + sdkType + " 类型播放器，请传入正确的参数（EXO:0/MMC:1/SHOPEE:2/TX:3）。");
        }
    }

    /**
     * Returns (source, TaskControlLoadErrorHandlingPolicy). The second element is non-null only on the progressive
     * path; DASH, HLS and the empty-url case give null there. urlResult itself must not be null.
     */
    public static Pair buildMediaSource(UrlResult urlResult,
                                        TaskControlDataSourceFactory dataSourceFactory) {
        // no play url
        if (TextUtils.isEmpty(urlResult.url)) {
            // An empty or null url still yields a progressive source on an empty URI, so the first
            // element is never null here; the failure is only logged.
            Exception noUrlException = new Exception("url is null");
            MmsLogger.errorWithThrowable(noUrlException, "Url is null");
            DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
            ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory)
                    .createMediaSource(MediaItem.fromUri(""));

            return new Pair<>(mediaSource, null);
        }

        MmsLogger.logWithTag("PlayerUtils", "buildMediaSource " + urlResult.url);

        // The type parameter is read from the URL as given, before any rewrite below.
        Uri parsedUri = Uri.parse(urlResult.url);
        String typeQueryParam = parsedUri.getQueryParameter("type");
        boolean isShopeeMmsUrl = false;
        String url = urlResult.url;
        if (!TextUtils.isEmpty(url)) {
            // URLs under this fixed prefix that don't end in mp4 are treated as DASH when they
            // carry no type.
            isShopeeMmsUrl = !url.endsWith("mp4") && url.startsWith("https://cv.media-host.example/video");

        }
        // source types: 0 = dash, 1 = hls, 2 = progressive
        int defaultType;
        // Example: a prefix URL without a type gets type=dash appended and defaultType 0. Any
        // other URL without a type defaults to progressive (2).
        if (isShopeeMmsUrl && TextUtils.isEmpty(typeQueryParam)) {
            parsedUri = Uri.parse(urlResult.url)
                    .buildUpon()
                    .appendQueryParameter("type", "dash")
                    .build();
            defaultType = 0;
        } else {
            defaultType = 2;
        }

        int type;
        // Only a missing parameter falls back to defaultType. A present value picks the type
        // itself: dash or ss give DASH, hls gives HLS, and anything else, an empty value included,
        // gives progressive.
        if (typeQueryParam != null) {
            switch (typeQueryParam) {
                case "dash":
                case "ss":
                    type = 0;
                    break;
                case "hls":
                    type = 1;
                    break;
                default:
                    type = 2;
                    break;
            }
        } else {
            type = defaultType;
        }

        switch (type) {
            case 0: {
                // DASH and HLS items carry only the URI. They get no cache key and no
                // TaskControlLoadErrorHandlingPolicy.
                DashMediaSource.Factory factory = new DashMediaSource.Factory(dataSourceFactory);
                DashMediaSource dashMediaSource = factory.createMediaSource(MediaItem.fromUri(parsedUri));
                return new Pair<>(dashMediaSource, null);
            }
            case 1: {
                HlsMediaSource.Factory factory = new HlsMediaSource.Factory(dataSourceFactory);
                HlsMediaSource hlsMediaSource = factory.createMediaSource(MediaItem.fromUri(parsedUri));
                return new Pair<>(hlsMediaSource, null);
            }
            default: {
                // Uses the shared extractors factory from ExoPlayerManager, while the empty-url
                // branch makes a new one.
                DefaultExtractorsFactory extractorsFactory = ExoPlayerManager.getInstance().extractorsFactory;
                // A new policy is made on each call and returned, so the caller holds the instance
                // attached to this source.
                TaskControlLoadErrorHandlingPolicy loadErrorPolicy = new TaskControlLoadErrorHandlingPolicy();
                // Same key formula as queryCachedSize and queryIfCached, so those queries find the
                // bytes cached for this item.
                String cacheKey = CacheKeys.getCacheKey(urlResult.format, urlResult.vid, urlResult.url,
                        urlResult.updateTime);

                MediaItem mediaItem = new MediaItem.Builder().setUri(parsedUri).setCustomCacheKey(cacheKey).build();
                ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory)
                        .setLoadErrorHandlingPolicy(loadErrorPolicy)
                        .createMediaSource(mediaItem);
                return new Pair<>(mediaSource, loadErrorPolicy);
            }
        }
    }

    /**
     * Returns (contentLength, cachedSize) in that order: first the full length from cache
     * metadata, then the bytes cached under the key. It returns null when url is null or any
     * lookup throws.
     */
    public static Pair<Long, Long> queryCachedSize(int format, @NonNull String url, String vid, long updateTime) {
        if (url == null) {
            MmsLogger.errorWithThrowable(new NullPointerException("url is null"), "PlayerUtils #queryIfCached");
            return null;
        }
        try {
            long cachedSize = CacheKeys.getCacheLength(CacheKeys.getCacheKey(format, vid, url, updateTime));
            String cacheKey = CacheKeys.getCacheKey(format, vid, url, updateTime);
            // The length comes from the metadata of the shared LoadTaskManager cache; ExoPlayer's
            // ContentMetadata.getContentLength gives C.LENGTH_UNSET when none was stored.
            long contentLength = ContentMetadata.getContentLength(LoadTaskManager.getInstance().cache.getContentMetadata(cacheKey));
            MmsLogger.logWithTag("PlayerUtils", "#queryCachedSize@exo (fileSize/B,cacheSize/B):" + "cacheSize=" + cachedSize
                    + "requestLength=" + contentLength
                    + " url: " + url);

            return new Pair<>(contentLength, cachedSize);
        } catch (Exception e) {
            MmsLogger.errorWithThrowable(e, "#queryCachedSize");
        }
        return null;
    }


    /**
     * True when at least half the content is cached. For example, length 1000 with 500 bytes
     * cached gives true, and with 499 gives false. An unknown or zero length, a null urlResult or
     * any exception gives false.
     */
    public static boolean queryIfCached(UrlResult urlResult) {
        if (urlResult == null) {
            MmsLogger.errorWithThrowable(new NullPointerException("url is null"), "PlayerUtils #queryIfCached");
            return false;
        }
        boolean result = false;
        try {
            long cachedSize = CacheKeys.getCacheLength(CacheKeys.getCacheKey(urlResult.format,
                    urlResult.vid,
                    urlResult.url,
                    urlResult.updateTime));
            String cacheKey = CacheKeys.getCacheKey(urlResult.format, urlResult.vid,
                    urlResult.url, urlResult.updateTime);
            long contentLength = ContentMetadata.getContentLength(LoadTaskManager.getInstance().cache.getContentMetadata(cacheKey));

            // This check covers the unknown-length case. Integer division means length 1001 needs
            // only 500 cached bytes.
            if (contentLength > 0)
                result = cachedSize >= (contentLength / 2);
            MmsLogger.logWithTag("PlayerUtils", "#queryIfCached@exo cacheSize="
                    + cachedSize + " requestLength=" + contentLength + ", hitCache: "
                    + result + ", url: " + urlResult.url);
        } catch (Exception e) {
            MmsLogger.errorWithThrowable(e, "#queryIfCached");
        }
        return result;
    }

}
