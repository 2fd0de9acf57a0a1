/*
 * Holds the per-play tracking context (sequence, state, playInfo and VodCommon) and turns report
 * calls into task objects that read that context. Play stats, exception and play events are posted
 * to ReportWorker, while lag events run immediately. LagEventTask, PlayStatsEventTask and
 * PreloadEventTask first call updatePrefetchInfo. That method fills VodCommon.prefetchInfo from
 * UrlCacheManager's LRU cache, keyed by the video URL. The tasks then serialise VodCommon with the
 * shared Gson instance.
 */
package com.dalveren.sz.mmsplayer.player.playerview.reporter;

import android.text.TextUtils;

import androidx.core.util.Supplier;

import com.google.gson.Gson;
import com.dalveren.sz.mmsplayer.player.playerview.reporter.data.PlayInfo;
import com.dalveren.sz.mmsplayer.player.playerview.reporter.data.VodCommon;
import com.dalveren.sz.mmsplayer.strategy.util.UrlCacheManager;
import com.dalveren.sz.mmsplayercommon.util.MmsLogger;

import org.json.JSONObject;

public final class PlayerReporter {
    /**
     * One Gson instance is shared by all tasks of this reporter for building the vod_common and
     * timestamp_list trees.
     */
    public final Gson jsonParams = new Gson();
    public int state;
    public int sequence;
    public PlayInfo playInfo;
    /**
     * This may be null. The tasks then omit vod_common and pass a null trace id.
     */
    public VodCommon vodCommon;

    public PlayerReporter() {
    }

    /**
     * This acts only while prefetchInfo is empty, so a value that has been set is never
     * overwritten. An empty URL or a cache miss leaves the field empty, and the lookup repeats on
     * the next report.
     */
    public final void updatePrefetchInfo() {
        VodCommon vodCommon = this.vodCommon;
        if (vodCommon != null && TextUtils.isEmpty(vodCommon.prefetchInfo)) {
            UrlCacheManager cacheManager = UrlCacheManager.getInstance();
            String url = this.vodCommon.url;
            String cachedTraceId;
            if (TextUtils.isEmpty(url)) {
                cachedTraceId = null;
            } else {
                cachedTraceId = cacheManager.lruCache.get(url);
            }

            if (!TextUtils.isEmpty(cachedTraceId)) {
                try {
                    // The value is stored as a one-key JSON object string holding the cached trace
                    // id. If building it throws, the failure is logged and the field stays empty.
                    this.vodCommon.prefetchInfo = (new JSONObject()).put("traceId", cachedTraceId).toString();
                } catch (Throwable throwable) {
                    MmsLogger.logWithTag("PlayerReporterImplV2", "updateVodCommonData, e = " + throwable.toString());
                }
            }
        }

    }

    public final void reportVideoPlayStatsEvent(double processCpu, double cpuTemperature, int action, int firstPkgCost, int videoDownloadSpeed, int appTransferSpeed, int deviceTransferSpeed, int bandwidthWindow, int maxLocateBitrate, long userPlayingTime, long userPlayingDuration, Supplier<Double> processMemory, Supplier<Double> machineMemory) {
        // The arguments are reordered into the task constructor. The memory suppliers are passed
        // on uncalled, so memory is sampled only when the task runs.
        ReportWorker.post(new PlayStatsEventTask(this, action, userPlayingTime, userPlayingDuration, firstPkgCost, videoDownloadSpeed, appTransferSpeed, deviceTransferSpeed, processMemory, machineMemory, processCpu, cpuTemperature, bandwidthWindow, maxLocateBitrate));
    }

    public final void reportVideoException(int exceptionDetail, String reason, String exception, int held, int cause) {
        ReportWorker.post(new StreamEventTask(this, reason, exceptionDetail, held, exception, cause));
    }

    public final void reportVideoPlayEvent(int code, int originCode, int dnsCost, int bandwidthWindow, int maxLocateBitrate, int firstFrameTime, int startPlayCost, int preloadCode, long playingTime, long preloadBuffer, long userPlayingTime, String exceptionDetail, boolean success) {
        ReportWorker.post(new StatsReportTask(this, code, success, originCode, exceptionDetail, dnsCost, bandwidthWindow, maxLocateBitrate, playingTime, firstFrameTime, startPlayCost, preloadBuffer, preloadCode, userPlayingTime));
    }

    /** Reports a lag: its duration, the download speed and the loading time (called on the report worker). */
    public final void reportLagEvent(int lagDuration, int videoDownloadSpeed, int loadingTime) {
        // The task runs synchronously on the calling thread, not through ReportWorker. The third
        // argument becomes the task's position field.
        new LagEventTask(this, lagDuration, videoDownloadSpeed, loadingTime).run();
    }
}
