package com.dalveren.sz.mmsplayer.strategy.config;

import androidx.annotation.NonNull;

import com.dalveren.sz.mmsplayer.player.playerview.reporter.data.VodCommon;
import com.dalveren.sz.mmsplayer.strategy.DownloadStrategyManager;
import com.dalveren.sz.mmsplayer.strategy.tracker.reporter.ReporterHolder;

/**
 * What a prefetch task reports besides its own counters: the video's common report info (trace
 * id, transport, prefetch info), where the task came from, the scene and biz codes, and the
 * holder its report parameters are handed to.
 */
public final class ReportConfig {
    public VodCommon reportInfo = new VodCommon();
    public final ReporterHolder reporterHolder = new ReporterHolder();

    /**
     * The cache task count in force when the task was built.
     */
    public int prefetchConfig;

    /**
     * Where the task came from (the task source passed to buildPrefetchConfig).
     */
    public int position;
    public boolean fromMmsData;
    public String abTest;

    /**
     * The scene's AB code as registered with DownloadStrategyManager (-1 when none), and the biz id
     * it was looked up for.
     */
    public int sceneCode = -1;
    public int bizCode;

    /**
     * Refreshes the biz id and its scene code, for a task that moves on to another state.
     */
    public void updateScene(int bizId) {
        this.bizCode = bizId;
        this.sceneCode = DownloadStrategyManager.getInstance().getSceneCode(bizId);
    }

    @NonNull
    @Override
    public String toString() {
        return "ReportConfig{traceId=" + (reportInfo != null ? reportInfo.traceId : null)
                + ", prefetchConfig=" + prefetchConfig + ", position=" + position + ", fromMmsData=" + fromMmsData
                + ", abTest='" + abTest + "', sceneCode=" + sceneCode + ", bizCode=" + bizCode + '}';
    }
}
