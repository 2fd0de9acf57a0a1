/*
 * Builds the preload and first-frame payload and sends it to TrackerUtils as tracking event 10120,
 * along with the reporter's sequence, playInfo, state and trace id. is_preload and hit_cache are
 * always written. The times and the cache size use -1 to mean absent, and an empty surface type is
 * dropped. The VodCommon and timestamp list objects are added as Gson trees only when they are
 * non-null. updatePrefetchInfo runs first so the serialised VodCommon can carry a cached prefetch
 * trace id.
 */
package com.dalveren.sz.mmsplayer.player.playerview.reporter;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.dalveren.sz.mmsplayer.player.exoplayer.utils.TrackerUtils;
import com.dalveren.sz.mmsplayer.player.playerview.reporter.data.FirstFrameEventTimestamp;
import com.dalveren.sz.mmsplayer.player.playerview.reporter.data.VodCommon;

public final class PreloadEventTask implements Runnable {
    public final PlayerReporter reporter;
    public final boolean isPreload;
    public final long startPullTime;
    public final long firstFrameTime;
    public final boolean hitCache;
    public final String surfaceType;
    public final FirstFrameEventTimestamp timestampList;
    public final long cacheSize;

    @Override
    public final void run() {
        PlayerReporter reporter = this.reporter;
        boolean isPreload = this.isPreload;
        long startPullTime = this.startPullTime;
        long firstFrameTime = this.firstFrameTime;
        boolean hitCache = this.hitCache;
        String surfaceType = this.surfaceType;
        FirstFrameEventTimestamp timestampList = this.timestampList;
        long cacheSize = this.cacheSize;
        reporter.updatePrefetchInfo();
        JsonObject element = new JsonObject();
        element.addProperty("is_preload", isPreload);
        VodCommon vodCommon = reporter.vodCommon;
        JsonElement tree;
        if (vodCommon != null) {
            tree = reporter.jsonParams.toJsonTree(vodCommon);
            element.add("vod_common", tree);
        }

        // A start pull time of -1L is omitted. 0 is written as given.
        if (startPullTime != -1L) {
            element.addProperty("start_pull_time", startPullTime);
        }

        if (firstFrameTime != -1L) {
            element.addProperty("first_frame_time", firstFrameTime);
        }

        element.addProperty("hit_cache", hitCache);
        // TextUtils.isEmpty treats both null and an empty string as absent.
        if (!TextUtils.isEmpty(surfaceType) && !surfaceType.equals(null)) {
            element.addProperty("surface_type", surfaceType);
        }

        if (timestampList != null) {
            // The timestamp list is serialised with the same Gson as VodCommon and nested under
            // timestamp_list.
            tree = reporter.jsonParams.toJsonTree(timestampList);
            element.add("timestamp_list", tree);
        }

        // A cache size of -1L means unknown and is omitted. A size of 0 is still reported.
        if (cacheSize != -1L) {
            element.addProperty("cache_size", cacheSize);
        }

        vodCommon = reporter.vodCommon;
        // The trace id is null when no VodCommon is set at this point.
        String traceId = vodCommon != null ? vodCommon.traceId : null;
        TrackerUtils.addTrackingEvent(reporter.sequence, 10120, reporter.playInfo, reporter.state, traceId, element.toString());
    }

    public PreloadEventTask(PlayerReporter reporter, boolean isPreload, long startPullTime, long firstFrameTime,
            boolean hitCache, String surfaceType, FirstFrameEventTimestamp timestampList, long cacheSize) {
        this.reporter = reporter;
        this.isPreload = isPreload;
        this.startPullTime = startPullTime;
        this.firstFrameTime = firstFrameTime;
        this.hitCache = hitCache;
        this.surfaceType = surfaceType;
        this.timestampList = timestampList;
        this.cacheSize = cacheSize;
    }
}
