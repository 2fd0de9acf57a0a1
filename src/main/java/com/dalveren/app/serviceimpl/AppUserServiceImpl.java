package com.dalveren.app.serviceimpl;

import androidx.camera.core.PauseApiTask;

import com.ixtefen.android.appkit.thread.TaskExecutor;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.dynamic.DynamicPageManager;
import com.dalveren.app.util.diff.RegionDiffApi;
import com.dalveren.app.util.diff.RegionDiffApiHolder;
import com.dalveren.plugins.accountfacade.data.model.UserInfo;
import com.ixbevo.merge_common.services.CountdownController;

/**
 * Maps the countdown interface onto the stored user info and the region diff API. The time getter
 * and setter read and write the user id, and pause, start and resume drive the diff API and
 * dynamic page preloading.
 */
public final class AppUserServiceImpl implements CountdownController {
    @Override
    public final long getRemainingTime() {
        return ShopeeApplication.getInstance().userComponent.userInfoStore().getUserInfo().getUserId();
    }

    @Override
    public final void setRemainingTime(long userId) {
        // The order is read, modify, save, then switch, so the session switch gets the same
        // updated object that was just persisted.
        UserInfo user = ShopeeApplication.getInstance().userComponent.userInfoStore().getUserInfo();
        user.setUserId(userId);
        ShopeeApplication.getInstance().userComponent.userInfoStore().saveUserInfo(user);
        ShopeeApplication.getInstance().switchUserSession(user);
    }

    @Override
    public final void pause() {
        RegionDiffApi api = RegionDiffApiHolder.getApi();
        // The API is fetched on the calling thread and the pause runs later on the task executor,
        // so this returns before the pause finishes.
        TaskExecutor.instance.execute(new PauseApiTask(api));
    }

    @Override
    public final void start() {
        RegionDiffApiHolder.getApi().registerLoginCallback();
    }

    @Override
    public final void resume() {
        DynamicPageManager.preload();
    }
}
