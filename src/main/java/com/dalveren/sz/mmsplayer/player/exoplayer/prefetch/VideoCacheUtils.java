/*
 * Static helpers that turn an MMS data payload into one playable UrlResult and drive prefetching,
 * aborting and clearing of the ExoPlayer disk cache. parseMMSData is the path the others share: it
 * asks MMSDataManager for a format selection, keeps the first usable UrlResult and records a
 * PlayerInfo for its URL in resultCache. prefetchVideo then registers a CacheReleaseCallback when
 * that entry exists and queues a PrefetchTask. abortPrefetch marks the matching CacheSession
 * cancelled under CacheKeys.LOCK and drops both the resultCache entry and the registry entry.
 */
package com.dalveren.sz.mmsplayer.player.exoplayer.prefetch;

import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dalveren.app.asm.anr.threadpool.ThreadPoolProxy;
import com.dalveren.sz.endpoint.endpointservice.manager.MMSDataManager;
import com.dalveren.sz.loadtask.bandwidth.BandwidthEstimator;
import com.dalveren.sz.loadtask.cache.CacheInfo;
import com.dalveren.sz.loadtask.cache.CacheKeys;
import com.dalveren.sz.loadtask.cache.CacheSession;
import com.dalveren.sz.mmsplayer.MmsContextHolder;
import com.dalveren.sz.mmsplayer.config.CloudConfigLoader;
import com.dalveren.sz.mmsplayer.config.model.MmsPlayerConfigModel;
import com.dalveren.sz.mmsplayer.network.SoftCallbackRegistry;
import com.dalveren.sz.mmsplayer.player.common.PlayerInfo;
import com.dalveren.sz.mmsplayer.player.exoplayer.config.ExoPlayerManager;
import com.dalveren.sz.mmsplayer.urlgenerate.MmsData;
import com.dalveren.sz.mmsplayer.urlgenerate.UrlResult;
import com.dalveren.sz.mmsplayer.util.ReportParams;
import com.dalveren.sz.mmsplayercommon.util.MmsLogger;
import com.dalveren.sz.mmsplayercommon.util.PlayerExperimentConfig;
import com.dalveren.sz.sztrackingkit.util.NetworkUtils2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONObject;

public final class VideoCacheUtils {
    /**
     * Maps a resolved playback URL to the PlayerInfo built from its first UrlResult; parseMMSData
     * adds an entry only when the URL is absent, and abortPrefetch removes it.
     */
    public static ConcurrentHashMap<String, PlayerInfo> resultCache = new ConcurrentHashMap<>();

    /**
     * Sent to MMSDataManager as cache info; minSize is the config's validCacheSize, or 51200 when
     * no config is loaded.
     */
    @Keep
    public static class CacheInfoParam implements Serializable {
        private final CacheInfo[] cacheInfos;
        private final long minSize;

        public CacheInfoParam(long j, CacheInfo[] cacheInfoArr) {
            this.minSize = j;
            this.cacheInfos = cacheInfoArr;
        }

        public CacheInfo[] getCacheInfos() {
            return this.cacheInfos;
        }

        public long getMinSize() {
            return this.minSize;
        }
    }

    /**
     * Parameters are sceneId, bizId, raw url and MMS data, in that order.
     */
    public static void abortPrefetch(int i, int i2, String str, String str2) {
        UrlResult parseMMSData = parseMMSData(i, str, str2);
        String url = parseMMSData != null ? parseMMSData.getUrl() : "";
        // With an empty resolved URL nothing can be matched, so the inputs are logged and no
        // session or cache is touched.
        if (TextUtils.isEmpty(url)) {
            StringBuilder sb = new StringBuilder("VideoCacheUtils #abortPrefetch mmsUrl is null! ");
            sb.append(" url: ");
            sb.append(str);
            sb.append(" mmsData: ");
            sb.append(str2);
            sb.append(" sceneId: ");
            sb.append(i);
            sb.append(" bizId: ");
            sb.append(i2);
            MmsLogger.info(sb.toString());
            return;
        }
        MmsLogger.logWithTag("VideoCacheUtils", "abortPrefetch " + str2);
        synchronized (CacheKeys.LOCK) {
            if (url != null) {
                CacheSession cacheSession = CacheKeys.sessions.get(url);
                // A URL with no session is skipped; the session is only flagged, not removed.
                if (cacheSession != null) {
                    cacheSession.cancelled = true;
                }
            }
        }
        resultCache.remove(url);
        SoftCallbackRegistry.unregister(url, false);
    }

    /**
     * A null manager cache makes this a no-op.
     */
    public static void clearCache() {
        ExoPlayerManager.getInstance();
        com.google.android.exoplayer2.upstream.cache.SimpleCache cache = ExoPlayerManager.getInstance().cache;
        if (cache != null) {
            HashSet<String> keys;
            // Keys are copied under the cache's monitor and removed outside it, so removals don't
            // alter the set being walked; resources added after the copy remain.
            synchronized (cache) {
                keys = new HashSet<>(cache.getKeys());
            }
            if (keys.size() > 0) {
                for (String str : keys) {
                    cache.removeResource(str);
                }
            }
        }
    }

    /**
     * Never returns null: a null UrlResult yields a default PlayerInfo, otherwise state 0, the
     * format as a string and a fresh random sessionId beside the copied stream details.
     */
    public static PlayerInfo toCacheEntry(UrlResult urlResult) {
        PlayerInfo playerInfo = new PlayerInfo();
        if (urlResult != null) {
            playerInfo.state = 0;
            playerInfo.format = String.valueOf(urlResult.format);
            playerInfo.codecName = urlResult.codecName;
            playerInfo.url = urlResult.url;
            playerInfo.sessionId = UUID.randomUUID().toString();
            playerInfo.defn = urlResult.defn;
            playerInfo.width = urlResult.width;
            playerInfo.height = urlResult.height;
            playerInfo.abitrate = urlResult.abitrate;
            playerInfo.bitrate = urlResult.bitrate;
            playerInfo.vid = urlResult.vid;
            playerInfo.duration = urlResult.duration;
            playerInfo.fps = urlResult.fps;
        }
        return playerInfo;
    }

    /**
     * Fallback request key when the MMS data has no mms_key; scene 3 and vid abc give 3_abc.
     */
    public static String buildCacheKey(int i, @NonNull String str) {
        return i + "_" + str;
    }

    /**
     * Returns str2 when str is null or empty, else str.
     */
    public static String firstNonEmpty(String str, @NonNull String str2) {
        return TextUtils.isEmpty(str) ? str2 : str;
    }

    /**
     * Returns an empty string for an empty vid, when no cache info exists for it, or on any thrown
     * error; otherwise the CacheInfoParam as JSON.
     */
    public static String buildCacheInfoJson(String str) {
        boolean empty = TextUtils.isEmpty(str);
        String json = "";
        if (empty) {
            return "";
        }
        try {
            ExoPlayerManager.getInstance();
            List cacheInfo = null;
            HashMap cacheInfoMap = CacheKeys.getCacheInfos(Collections.singletonList(str));
            if (cacheInfoMap != null) {
                cacheInfo = (List) cacheInfoMap.get(str);
            }
            if (cacheInfo != null) {
                Gson gson = new Gson();
                if (CloudConfigLoader.config == null) {
                    CloudConfigLoader.loadConfig();
                }
                MmsPlayerConfigModel configModel = CloudConfigLoader.config;
                long minSize = configModel == null ? 51200 : configModel.validCacheSize;
                CacheInfo[] cacheInfos = (CacheInfo[]) cacheInfo.toArray(new CacheInfo[0]);
                json = gson.toJson(new CacheInfoParam(minSize, cacheInfos));
            }
        } catch (Throwable unused) {
        }
        return json;
    }

    /**
     * Resolves MMS data to one UrlResult: for scene 3 with data holding vid abc and no mms_key, it
     * asks MMSDataManager with key 3_abc and returns the first entry whose url is non-empty. Empty
     * data, an empty response, no usable entry or an Exception all fall back to new
     * UrlResult(str).
     */
    public static UrlResult parseMMSData(int i, String str, String str2) {
        try {
            if (!TextUtils.isEmpty(str2)) {
                MmsLogger.logWithTag("VideoCacheUtils", ((("#parseMMSData mmsdata before:" + str2) + ", mmsTag = ") + null));
                MmsData mmsData = new Gson().fromJson(str2, MmsData.class);
                // At an experiment value of 0 or below the estimate sent is 0; above 0 it is the
                // estimator's bitrateEstimate truncated to int.
                int intValue = PlayerExperimentConfig.getIntValue(0, "mms_vod_download_bandwidth_detect_android");
                int estimate = intValue > 0 ? (int) BandwidthEstimator.getInstance(MmsContextHolder.getContext()).bitrateEstimate : 0;
                String firstNonEmpty = firstNonEmpty(mmsData.mms_key, buildCacheKey(i, mmsData.vid));
                // Passed in order: raw MMS data, cache info JSON for the vid, request key,
                // bandwidth estimate, network type, sceneId, experiment value and null.
                String fetchMMSDataUrl = MMSDataManager.getInstance().fetchMMSDataUrl(str2, buildCacheInfoJson(mmsData.vid), firstNonEmpty, estimate, NetworkUtils2.getNetworkType(MmsContextHolder.getContext()), i, intValue, null);
                if (!TextUtils.isEmpty(fetchMMSDataUrl)) {
                    MmsLogger.logWithTag("VideoCacheUtils", "#parseMMSData mmsdata after select format:" + fetchMMSDataUrl);
                    // The response's data field holds the candidate UrlResult list.
                    String data = new JSONObject(fetchMMSDataUrl).optString("data");
                    List<UrlResult> urlResults = new Gson().fromJson(data, new TypeToken<List<UrlResult>>() {
                    }.getType());
                    if (urlResults != null && !urlResults.isEmpty()) {
                        ArrayList<UrlResult> arrayList = new ArrayList<>();
                        for (UrlResult urlResult2 : urlResults) {
                            // Entries without a url are dropped; the rest get the vid, duration
                            // and abTest from the MMS data and an mmsTag JSON carrying their
                            // format.
                            if (TextUtils.isEmpty(urlResult2.url)) {
                                continue;
                            }
                            urlResult2.vid = mmsData.vid;
                            urlResult2.duration = mmsData.duration;
                            urlResult2.isFromMMSData = true;
                            urlResult2.appendABTest(mmsData.abTest);
                            ReportParams reportParams = new ReportParams();
                            reportParams.setFormat(urlResult2.format);
                            urlResult2.mmsTag = reportParams.toJson();
                            arrayList.add(urlResult2);
                        }
                        if (!arrayList.isEmpty()) {
                            String url = arrayList.get(0).getUrl();
                            if (TextUtils.isEmpty(url)) {
                                return new UrlResult(str);
                            }
                            // Only the first resolution of a URL is stored, so a repeat call keeps
                            // the earlier PlayerInfo and its sessionId.
                            if (!resultCache.containsKey(url)) {
                                resultCache.put(url, toCacheEntry(arrayList.get(0)));
                            }
                            Object[] objArr = new Object[2];
                            // The logged figure is (estimate / 1024) * 8 in integer math; 2000000
                            // gives 1953 * 8 = 15624.
                            objArr[0] = Integer.valueOf(((estimate / 1024) * 8));
                            objArr[1] = arrayList.get(0);
                            MmsLogger.logWithTag("VideoCacheUtils", String.format("bitrateEstimate = %s, #parseMMSData return %s", objArr));
                            return arrayList.get(0);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // 解析失败时回退到原始地址
        }
        return new UrlResult(str);
    }

    /**
     * Parameters are raw url, size in kilobytes, duration, MMS data, sceneId and bizId.
     */
    public static void prefetchVideo(String str, long j, long j2, String str2, int i, int i2) {
        UrlResult parseMMSData = parseMMSData(i, str, str2);
        // With no resolved url there is nothing to fetch, so the inputs are logged and no task is
        // queued.
        if (parseMMSData == null || parseMMSData.url == null) {
            StringBuilder sb = new StringBuilder("VideoCacheUtils #prefetchVideo urlResult is null! ");
            sb.append(" url: ");
            sb.append(str);
            sb.append(" size: ");
            sb.append(j);
            sb.append(" duration: ");
            sb.append(j2);
            sb.append(" mmsData: ");
            sb.append(str2);
            sb.append(" sceneId: ");
            sb.append(i);
            sb.append(" bizId: ");
            sb.append(i2);
            sb.append(" mmsTag: ");
            sb.append((String) null);
            MmsLogger.info(sb.toString());
            return;
        }
        // Converts kilobytes to bytes and uses 307200 bytes when the result is zero or negative;
        // size 500 gives 512000.
        long j3 = j * 1024;
        long j4 = j3 <= 0 ? 307200 : j3;
        // The release callback is keyed by the resolved URL, the same key abortPrefetch
        // unregisters.
        PlayerInfo playerInfo = resultCache.get(parseMMSData.url);
        if (playerInfo != null) {
            SoftCallbackRegistry.register(parseMMSData.url, false, new CacheReleaseCallback(playerInfo));
        }
        ThreadPoolExecutor prefetchExecutor = androidx.appcompat.a_2.n();
        // sceneId and bizId become the task's priority and level arguments.
        ThreadPoolProxy.executeOn(new PrefetchTask(parseMMSData, j4, j2, i, i2), prefetchExecutor);
    }
}
