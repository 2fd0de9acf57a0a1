/*
 * Keeps per-biz prefetch settings in one lazily created shared instance and resolves which scene
 * entry applies at a playback position. updateConfig stores the config and its scene map, then
 * builds for each scene an ascending list of its time keys parsed as longs. findSceneConfig scans
 * that list to choose a time, and getSceneConfig looks the time up, as a decimal string, in the
 * stored scene map. The count getters return a stored positive override for the biz, or else the
 * config's own maximum.
 */
package com.dalveren.sz.mmsplayer.strategy.config;

import com.google.android.play.core.assetpacks.d1;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class PrefetchConfigManager {
    /**
     * Volatile so a thread that passes the unlocked null check in getInstance sees a fully
     * constructed object.
     */
    public volatile static PrefetchConfigManager instance;

    /**
     * Filled only by updateConfig, and each list is ascending, which findSceneConfig's forward
     * scan relies on. A scene is left out when any of its keys fails to parse.
     */
    public final ConcurrentHashMap<Integer /* biz id */, Map<String/*scene*/, CopyOnWriteArrayList<Long>>> sortedSceneTimes = new ConcurrentHashMap<>();
    public final ConcurrentHashMap<Integer /* biz id */, Map<String/*scene*/, Map<String/* time of int */, SceneConfigInfo>>> scenesByBiz = new ConcurrentHashMap<>();
    public final ConcurrentHashMap<Integer /* biz id */, PrefetchConfigInfo> configs = new ConcurrentHashMap<>();
    /**
     * Per-biz override read by getConcurrentCacheTaskCount; a missing, zero or negative value
     * means the config's maximum is used instead.
     */
    public final ConcurrentHashMap<Integer /* biz id */, Integer> concurrentCacheTaskCounts = new ConcurrentHashMap<>();
    public final ConcurrentHashMap<Integer /* biz id */, Integer> maxConcurrentPrepareTaskCounts = new ConcurrentHashMap<>();
    public final ConcurrentHashMap<Integer /* biz id */, Integer> cacheTaskCounts = new ConcurrentHashMap<>();
    public final ConcurrentHashMap sceneOverrides = new ConcurrentHashMap<>();

    public static PrefetchConfigManager getInstance() {
        if (instance == null) {
            synchronized (PrefetchConfigManager.class) {
                if (instance == null) {
                    instance = new PrefetchConfigManager();
                }
            }
        }
        return instance;
    }

    /**
     * Example: no entry or a stored 0 returns configInfo.getMaxCacheTaskCount(), so configInfo
     * must be non-null in that case; a stored 4 is returned without reading configInfo.
     */
    public int getCacheTaskCount(int bizId, PrefetchConfigInfo configInfo) {
        Integer count = cacheTaskCounts.get(bizId);
        if (count == null || count <= 0) {
            return configInfo.getMaxCacheTaskCount();
        }
        return count;
    }

    public int getConcurrentCacheTaskCount(int bizId, PrefetchConfigInfo configInfo) {
        Integer count = concurrentCacheTaskCounts.get(bizId);
        if (count == null || count <= 0) {
            return configInfo.getMaxConcurrentCacheTaskCount();
        }
        return count;
    }

    /**
     * Picks the largest time key not above pos, or the first key when pos is below all of them.
     * With times [0, 5000, 10000], pos 7000 first meets a larger key at i = 2 and picks 5000,
     * while pos 12000 finds none larger and keeps 10000. Returns null when the biz has no stored
     * scenes.
     */
    public SceneConfigInfo findSceneConfig(int bizId, long pos, String sceneId) {
        Map<String, Map<String, SceneConfigInfo>> scenes = scenesByBiz.get(bizId);

        if (scenes == null) {
            return null;
        }

        // 获取排序后的时间戳
        Map<String, CopyOnWriteArrayList<Long>> sortedTimes = null;
        if (!d1.z(sortedSceneTimes)) {
            sortedTimes = sortedSceneTimes.get(bizId);
        }

        if (d1.z(sortedTimes)) {
            return null;
        }

        CopyOnWriteArrayList<Long> times = sortedTimes.get(sceneId);
        if (d1.y(times)) {
            return null;
        }

        // 默认使用最后一个场景作为兜底
        Long selectedTime = times.get(times.size() - 1);

        // 从前向后遍历查找，找到第一个比pos大的时间戳
        for (int i = 0; i < times.size(); i++) {
            if (pos < times.get(i)) {
                // 选择前面一个时间戳对应的场景
                selectedTime = times.get(Math.max(0, i - 1));
                break;
            }
        }

        // The key is rebuilt with String.valueOf, so only scene-map keys written in plain decimal
        // form match; a key "05000" sorts as 5000 but is looked up as "5000".
        return this.getSceneConfig(bizId, sceneId, String.valueOf(selectedTime));
    }

    public SceneConfigInfo getSceneConfig(int bizId, String sceneId, String timeKey) {
        Map<String, Map<String, SceneConfigInfo>> scenes = scenesByBiz.get(bizId);
        if (scenes == null) {
            return null;
        }

        Map<String, SceneConfigInfo> scene = scenes.get(sceneId);
        if (scene == null) {
            return null;
        }

        if (d1.z(scene)) {
            return null;
        }

        return scene.get(timeKey);
    }

    /**
     * config must be non-null. When it has no scene map, only configs changes and the biz keeps
     * its earlier scene and sorted-time entries.
     */
    public void updateConfig(int bizId, PrefetchConfigInfo config) {
        configs.put(bizId, config);

        Map<String, Map<String, SceneConfigInfo>> scenes = config.getScenes();
        if (scenes == null) {
            return;
        }

        scenesByBiz.put(bizId, scenes);

        if (d1.z(scenes)) {
            return;
        }

        Map<String, CopyOnWriteArrayList<Long>> sortedTimes = new ConcurrentHashMap<>();
        for (String sceneId : scenes.keySet()) {
            Map<String, SceneConfigInfo> scenesMap = scenes.get(sceneId);

            if (scenesMap == null || d1.z(scenesMap)) {
                continue;
            }

            List<Long> timeKeys = new ArrayList<>();

            Set<String> timeKeySet = scenesMap.keySet();
            String[] keys = timeKeySet.toArray(new String[0]);

            Long timeKey;
            // One unparsable key in a scene, such as "abc", skips the whole scene, so
            // findSceneConfig finds no times for it.
            boolean add = true;
            for (String key : keys) {
                timeKey = null;
                try {
                    timeKey = Long.parseLong(key);
                } catch (Throwable ignored) {
                }

                if (timeKey == null){
                    add = false;
                    break;
                }
                timeKeys.add(timeKey);
            }

            if (!add) {
                continue;
            }

            Collections.sort(timeKeys);
            sortedTimes.put(sceneId, new CopyOnWriteArrayList<>(timeKeys));

        }

        sortedSceneTimes.put(bizId, sortedTimes);
    }

}
