/*
 * Background runnable that chooses one of three jobs by taskType: 0 preloads pages, 1 runs engine
 * cache cleanup, and any other value sends a database-cleared notice. For preloading, startTime is
 * used only to log total cost as the current time minus startTime; the other jobs pass it on
 * unchanged.
 */
package com.dalveren.app.dynamic;

import com.dalveren.app.dynamic.core.SppDynamicPageStorage;
import com.dalveren.app.ui.home.native_home.NativeHomeRefreshManager;
import com.dalveren.leego.pool.DREEngineCacheModel;
import com.dalveren.shopeetracker.callbacks.ClearDatabaseListener;
import com.dalveren.sz.picuploadsdk.Logger2;
import com.ixbevo.dynamo.template.DynamoTemplateHelper;

/**
 * Runs one of several background jobs, selected by taskType, each taking the given time value.
 */
public final class PreloadTask implements Runnable {
    public final int taskType;
    public final long startTime;

    public PreloadTask(long startTime, int taskType) {
        this.taskType = taskType;
        this.startTime = startTime;
    }

    @Override
    public final void run() {
        switch (taskType) {
            case 0: {
                long start = startTime;
                SppDynamicPageManager manager = SppDynamicPageManager.INSTANCE;
                // This preload is serialised with any other code synchronized on the manager.
                synchronized (manager) {
                    // When preloading is disabled the task logs nothing and exits.
                    if (NativeHomeRefreshManager.preloadEnabled) {
                        Logger2.p("SppDynamicPageManager", "[preload]----> start in work thread.");
                        // Each page goes through three steps in order: storage preload, template
                        // preload, then data preload.
                        for (String pageId : SppDynamicPageManager.preloadPages) {
                            SppDynamicPageStorage storage = SppDynamicPageManager.storage;
                            Logger2.e("SppDynamicPageStorage", "[" + pageId + "][preloadPage].");
                            storage.preloadPage(pageId);
                            DynamoTemplateHelper.INSTANCE.preloadPage(pageId);
                            manager.preloadPageData(pageId);
                        }
                        // For example, a startTime of 1000 and a finish at 1350 log a timecost of
                        // 350 ms.
                        Logger2.p("SppDynamicPageManager",
                                "[preload]<---- end. total timecost=" + (System.currentTimeMillis() - start));
                    }
                }
                return;
            }
            case 1:
                DREEngineCacheModel.runCleanup(startTime);
                return;
            default:
                ClearDatabaseListener.notifyCleared(startTime);
                return;
        }
    }
}
