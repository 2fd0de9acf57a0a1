/*
 * Loads the home page's templates from DynamicPageManager on whatever thread runs this task. It
 * then posts a TemplateRefreshTask carrying those templates and the skeleton and load-more flags
 * to MainThreadPoster.
 */
package com.dalveren.app.ui.home.native_home.page;

import com.renreren.common.thread.MainThreadPoster;
import com.dalveren.app.dynamic.DynamicPageManager;
import com.dalveren.app.ui.home.native_home.NativeHomeRefreshManager;
import com.dalveren.app.ui.home.native_home.model.home.HomeTemplate;

import java.util.List;

public final class ShowDataTask implements Runnable {
    public final NativeHomeView view;
    public final boolean showSkeleton;
    public final boolean loadMore;

    @Override
    public final void run() {
        // The page id is read when the task runs, not when it is built.
        List<HomeTemplate> templates = DynamicPageManager.INSTANCE.getTemplates(NativeHomeRefreshManager.getHomePageId());
        MainThreadPoster.getInstance().post(new TemplateRefreshTask(view, showSkeleton, loadMore, templates));
    }

    public ShowDataTask(NativeHomeView view, boolean showSkeleton, boolean loadMore) {
        this.view = view;
        this.showSkeleton = showSkeleton;
        this.loadMore = loadMore;
    }
}
