/*
 * Turns a video's identity into prefetch task settings. resolveUrlResult parses optional MmsData
 * JSON and hands off to fetchUrlResult, which asks UrlGeneratorImpl for candidate URLs and falls
 * back to the given URL. buildPrefetchConfig then packs that UrlResult into a TaskConfig, after
 * adjusting the business's prefetch limits by the current scroll speed, estimated bandwidth and
 * network type. That adjustment also writes the adjusted task counts into PrefetchConfigManager's
 * per-business maps, so building a config can change shared manager state. A separate process-wide
 * SceneStore keeps string values keyed by scene and key.
 */
package com.dalveren.sz.mmsplayer.strategy.util;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.android.play.core.assetpacks.d1;
import com.google.gson.Gson;
import com.dalveren.sz.downloadmanager.DownloadManager2;
import com.dalveren.sz.loadtask.bandwidth.BandwidthEstimator;
import com.dalveren.sz.loadtask.utils.LoadTaskLogger;
import com.dalveren.sz.mmsplayer.MmsContextHolder;
import com.dalveren.sz.mmsplayer.player.playerview.reporter.data.VodCommon;
import com.dalveren.sz.mmsplayer.strategy.config.PrefetchConfigInfo;
import com.dalveren.sz.mmsplayer.strategy.config.PrefetchConfigManager;
import com.dalveren.sz.mmsplayer.strategy.config.ReportConfig;
import com.dalveren.sz.mmsplayer.strategy.config.SceneConfigInfo;
import com.dalveren.sz.mmsplayer.strategy.config.TaskConfig;
import com.dalveren.sz.mmsplayer.strategy.tracker.reporter.ReporterHolder;
import com.dalveren.sz.mmsplayer.urlgenerate.MmsData;
import com.dalveren.sz.mmsplayer.urlgenerate.UrlGeneratorImpl;
import com.dalveren.sz.mmsplayer.urlgenerate.UrlResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class PrefetchSceneHelper {
    /**
     * One instance for the whole class, shared by every caller of the static get, put and remove
     * helpers below.
     */
    public static final SceneStore store = new SceneStore();

    @NonNull
    public static UrlResult resolveUrlResult(int businessId, String vid, String mmsDataJson, String url) {
        MmsData mmsData = null;
        try {
            if (!TextUtils.isEmpty(mmsDataJson)) {
                mmsData = new Gson().fromJson(mmsDataJson, MmsData.class);
            }
        } catch (Exception e) {
            e.toString();
        }
        return fetchUrlResult(businessId, vid, mmsData, url);
    }

    @NonNull
    public static UrlResult fetchUrlResult(int businessId,
                                           String vid,
                                           MmsData mmsData,
                                           String fallbackUrl) {
        List<UrlResult> urlResultList = new UrlGeneratorImpl().genPlayerUrls(
                mmsData,
                fallbackUrl,
                vid,
                0,
                -1,
                0,
                businessId,
                null
        ).first;
        UrlResult urlResult = null;
        if (urlResultList.size() > 0) {
            urlResult = urlResultList.get(0);
        }
        if (urlResult == null) {
            urlResult = new UrlResult(fallbackUrl, 0, vid);
        }
        return urlResult;
    }

    /**
     * Copies the resolved URL's media details into a VodCommon for reporting, with a new random
     * traceId on every call. It wraps that in a ReportConfig together with the cache task count,
     * taskSource as position and the URL's MMS-origin and A/B fields, then builds the TaskConfig
     * from the scene-adjusted config. Because buildConfigInfoWithScene runs here, each call may
     * update PrefetchConfigManager's count maps.
     */
    public static TaskConfig buildPrefetchConfig(@NonNull UrlResult urlResult,
                                                 @NonNull PrefetchConfigInfo configInfo,
                                                 int businessId,
                                                 int priority,
                                                 int taskSource) {
        VodCommon videoContext = new VodCommon();
        videoContext.vid = urlResult.vid;
        videoContext.url = urlResult.url;
        videoContext.defn = urlResult.defn;
        videoContext.fps = urlResult.fps;
        videoContext.duration = urlResult.duration;
        videoContext.vbitrate = urlResult.getVbitrate();
        videoContext.abitrate = urlResult.getAbitrate();
        videoContext.codec = urlResult.codecName;
        videoContext.format = String.valueOf(urlResult.format);
        videoContext.urlIndex = urlResult.urlIndex;
        videoContext.traceId = UUID.randomUUID().toString();
        videoContext.width = urlResult.width;
        videoContext.height = urlResult.height;
        videoContext.size = urlResult.size;
        videoContext.isFirstVideo = false;
        videoContext.mediaType = 1;
        videoContext.protocol = urlResult.protocol;
        videoContext.mmsplayerVersion = "18.0";
        ReportConfig reportConfig = new ReportConfig();
        // Read before buildConfigInfoWithScene runs on the next line, which can write new counts
        // for this businessId into the manager.
        reportConfig.prefetchConfig = PrefetchConfigManager.getInstance().getCacheTaskCount(businessId, configInfo);
        PrefetchConfigInfo resolvedConfigInfo = buildConfigInfoWithScene(businessId, configInfo);
        reportConfig.reportInfo = videoContext;
        reportConfig.position = taskSource;
        reportConfig.fromMmsData = urlResult.isFromMMSData;
        reportConfig.abTest = urlResult.abTest;

        // When size and duration are known, duration-based cache limits are converted into byte sizes
        long size = urlResult.size;
        long duration = urlResult.duration;
        String protocol = urlResult.protocol;
        new VodCommon();
        new ReporterHolder();
        // The ratio duration / size gives duration per unit of size; each limit is divided by it
        // and rounded up. With duration 10000 and size 2000000 the ratio is 0.005, so a limit of
        // 3000 becomes ceil(3000 / 0.005) = 600000. If size or duration is zero or negative, the
        // configured sizes pass through unchanged and the last argument is the constant 0.0125.
        TaskConfig taskConfig = new TaskConfig(
                reportConfig,
                urlResult.getUrl(),
                urlResult.vid,
                urlResult.size,
                urlResult.duration,
                urlResult.updateTime,
                urlResult.format,
                businessId,
                priority,
                protocol,
                resolvedConfigInfo.getLoadDurationForPlayToStartPrepare(),
                resolvedConfigInfo.getLoadDurationForPlayToStartCache(),
                resolvedConfigInfo.getLoadDurationForPrepareToStartCache(),
                resolvedConfigInfo.getLoadDurationForPrepareToPause(),
                resolvedConfigInfo.getAppendDurationForPrepare(),
                size > 0 && duration > 0 ? (long) Math.ceil(resolvedConfigInfo.getLoadDurationForCacheToPause() / ((double) duration / (double) size)) : resolvedConfigInfo.getLoadSizeForCacheToPause(),
                size > 0 && duration > 0 ? (long) Math.ceil(resolvedConfigInfo.getAppendDurationForCache() / ((double) duration / (double) size)) : resolvedConfigInfo.getAppendSizeForCache(),
                resolvedConfigInfo.getMaxLoadDurationForPrepare(),
                size > 0 && duration > 0 ? (long) Math.ceil(resolvedConfigInfo.getMaxLoadDurationForCache() / ((double) duration / (double) size)) : resolvedConfigInfo.getMaxLoadSizeForCache(),
                size > 0 && duration > 0 ? (double) duration / (double) size : 0.0125
        );
        // This value is not among the constructor arguments above, so it is assigned to the field
        // directly.
        taskConfig.loadDurationForPlayToStop = resolvedConfigInfo.getLoadDurationForPlayToStop();
        taskConfig.toString();
        return taskConfig;
    }

    /**
     * Returns configInfo itself when it has no scenes, when no scene matches or when the manager
     * has no stored config for businessId. Otherwise it returns an adjusted copy of the stored
     * config rather than of configInfo. Matching scenes are collected in the order scroll, net
     * speed, net type, and each one adds its non-null deltas to the copy's fields.
     */
    private static PrefetchConfigInfo buildConfigInfoWithScene(int businessId, PrefetchConfigInfo configInfo) {
        if (configInfo.getScenes() == null) {
            return configInfo;
        }
        PrefetchConfigManager manager = PrefetchConfigManager.getInstance();
        ArrayList<SceneConfigInfo> list = new ArrayList<>();
        long scrollSpeed = DownloadManager2.getInstance().slideSpeed;
        // Scroll speed is used only when it is positive; at zero or below no scroll scene is
        // looked up.
        if (scrollSpeed > 0L) {
            SceneConfigInfo scrollScene = manager.findSceneConfig(businessId, scrollSpeed, "scroll");
            if (scrollScene != null) {
                list.add(scrollScene);
            }
        }
        // Integer division by 1024 truncates, so an estimate of 2050000 becomes 2001 before the
        // speed scene lookup.
        long netSpeed = BandwidthEstimator.getInstance(MmsContextHolder.context).bitrateEstimate / 1024;
        SceneConfigInfo netSpeedScene = manager.findSceneConfig(businessId, netSpeed, "net_speed");
        if (netSpeedScene != null) {
            list.add(netSpeedScene);
        }
        // Network type 2 selects the "wifi" scene value and any other type selects "other", so the
        // net type scene is looked up on every call.
        boolean wifi = BandwidthEstimator.getInstance(MmsContextHolder.context).currentNetworkType == 2;
        SceneConfigInfo netTypeScene = manager.getSceneConfig(businessId, "net_type", wifi ? "wifi" : "other");
        if (netTypeScene != null) {
            list.add(netTypeScene);
        }
        LoadTaskLogger.logInfo("SceneConfigSelector",
                new StringBuilder("buildConfigInfoWithScene scroll=").append(scrollSpeed).append(" netSpeed=").append(netSpeed)
                        .append(" wifi=").append(wifi).toString());
        if (d1.y(list)) {
            return configInfo;
        }
        // The copy is made from the manager's stored config for businessId, not from the
        // configInfo argument.
        PrefetchConfigInfo stored = manager.configs.get(businessId);
        if (stored == null) {
            return configInfo;
        }
        PrefetchConfigInfo clone = stored.checkAndClone();
        // Deltas are added, so a negative delta lowers a limit. With a stored maxCacheTaskCount of
        // 5, a scroll scene giving 2 and a net speed scene giving -1, the result is 6.
        for (SceneConfigInfo scene : list) {
            if (scene.maxCacheTaskCount != null) {
                clone.setMaxCacheTaskCount(clone.getMaxCacheTaskCount() + scene.maxCacheTaskCount);
            }
            if (scene.maxConcurrentCacheTaskCount != null) {
                clone.setMaxConcurrentCacheTaskCount(clone.getMaxConcurrentCacheTaskCount() + scene.maxConcurrentCacheTaskCount);
            }
            if (scene.maxConcurrentPrepareTaskCount != null) {
                clone.setMaxConcurrentPrepareTaskCount(clone.getMaxConcurrentPrepareTaskCount() + scene.maxConcurrentPrepareTaskCount);
            }

            // Unlike the other fields, the play-to-stop duration changes only when its base value
            // is already positive; a zero or negative base stays as it is.
            if(clone.getLoadDurationForPlayToStop() > 0 && scene.loadDurationForPlayToStop != null) {
                clone.setLoadDurationForPlayToStop(clone.getLoadDurationForPlayToStop() + scene.loadDurationForPlayToStop);
            }
            if (scene.loadDurationForPlayToStartPrepare != null) {
                clone.setLoadDurationForPlayToStartPrepare(clone.getLoadDurationForPlayToStartPrepare() + scene.loadDurationForPlayToStartPrepare);
            }
            if (scene.loadDurationForPlayToStartCache != null) {
                clone.setLoadDurationForPlayToStartCache(clone.getLoadDurationForPlayToStartCache() + scene.loadDurationForPlayToStartCache);
            }

            if (scene.loadDurationForPrepareToStartCache != null) {
                clone.setLoadDurationForPrepareToStartCache(clone.getLoadDurationForPrepareToStartCache() + scene.loadDurationForPrepareToStartCache);
            }
            if (scene.loadDurationForPrepareToPause != null) {
                clone.setLoadDurationForPrepareToPause(clone.getLoadDurationForPrepareToPause() + scene.loadDurationForPrepareToPause);
            }

            if (scene.loadDurationForCacheToPause != null) {
                clone.setLoadDurationForCacheToPause(clone.getLoadDurationForCacheToPause() + scene.loadDurationForCacheToPause);
            }
            if (scene.loadSizeForCacheToPause != null) {
                clone.setLoadSizeForCacheToPause(clone.getLoadSizeForCacheToPause() + scene.loadSizeForCacheToPause);
            }

            if (scene.appendDurationForPrepare != null) {
                clone.setAppendDurationForPrepare(clone.getAppendDurationForPrepare() + scene.appendDurationForPrepare);
            }

            if (scene.appendSizeForCache != null) {
                clone.setAppendSizeForCache(clone.getAppendSizeForCache() + scene.appendSizeForCache);
            }
            if (scene.appendDurationForCache != null) {
                clone.setAppendDurationForCache(clone.getAppendDurationForCache() + scene.appendDurationForCache);
            }

            if (scene.maxLoadDurationForPrepare != null) {
                clone.setMaxLoadDurationForPrepare(clone.getMaxLoadDurationForPrepare() + scene.maxLoadDurationForPrepare);
            }
            if (scene.maxLoadDurationForCache != null) {
                clone.setMaxLoadDurationForCache(clone.getMaxLoadDurationForCache() + scene.maxLoadDurationForCache);
            }

            if (scene.maxLoadSizeForCache != null) {
                clone.setMaxLoadSizeForCache(clone.getMaxLoadSizeForCache() + scene.maxLoadSizeForCache);
            }
        }
        // The adjusted counts go into the manager's per-business maps, so later reads of those
        // maps for businessId see the scene-adjusted values rather than the stored ones.
        PrefetchConfigInfo resolved = clone.checkAndClone();
        manager.concurrentCacheTaskCounts.put(businessId, resolved.getMaxConcurrentCacheTaskCount());
        manager.maxConcurrentPrepareTaskCounts.put(businessId, resolved.getMaxConcurrentPrepareTaskCount());
        manager.cacheTaskCounts.put(businessId, resolved.getMaxCacheTaskCount());
        if (resolved == null) {
            return configInfo;
        }
        return resolved;
    }

    /**
     * Delegates to the shared store and returns null for an empty scene or key, or when nothing is
     * stored.
     */
    public static String getCachedValue(String scene, String key) {
        return store.get(scene, key);
    }

    /**
     * Does nothing when scene, key or value is empty, so an empty value is never stored and a null
     * from getCachedValue means the value is absent.
     */
    public static void putCachedValue(String scene, String key, String value) {
        store.put(scene, key, value);
    }

    /**
     * Drops every key stored under the scene at once.
     */
    public static void removeCache(String scene) {
       store.remove(scene);
    }

    /**
     * A two-level map from scene name to a map of key to value. Each inner HashMap is read and
     * written only inside the synchronized put and get.
     */
    public static final class SceneStore {
        public final ConcurrentHashMap<String, HashMap<String, String>> scenes = new ConcurrentHashMap<>();

        /**
         * The inner map for a scene is created on its first put; a repeated key overwrites the
         * earlier value.
         */
        public synchronized void put(String scene, String key, String value) {
            if (TextUtils.isEmpty(scene) || TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
                return;
            }
            HashMap<String, String> sceneMap = scenes.get(scene);
            if (sceneMap == null) {
                sceneMap = new HashMap<>();
                scenes.put(scene, sceneMap);
            }
            sceneMap.put(key, value);
        }

        public synchronized String get(String scene, String key) {
            if (TextUtils.isEmpty(scene) || TextUtils.isEmpty(key)) {
                return null;
            }
            HashMap<String, String> sceneMap = scenes.get(scene);
            if (sceneMap != null) {
                return sceneMap.get(key);
            }
            return null;
        }

        /**
         * Removes the whole scene entry through the outer ConcurrentHashMap without taking this
         * object's lock.
         */
        public void remove(String scene) {
            if (TextUtils.isEmpty(scene)) {
                return;
            }
            scenes.remove(scene);
        }
    }
}
