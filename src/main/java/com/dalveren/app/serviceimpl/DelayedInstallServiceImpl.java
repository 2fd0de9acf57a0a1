package com.dalveren.app.serviceimpl;

import com.renreren.common.thread.MainThreadPoster;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.authentication.AuthenticationTask;
import com.ixbevo.merge_common.services.ActionCallback;

import org.jetbrains.annotations.NotNull;

/**
 * Each time it is told things are ready, schedules an authentication task on the main thread after
 * a configurable delay.
 */
public final class DelayedInstallServiceImpl implements ActionCallback {
    @NotNull
    public static final DelayedInstallServiceImpl instance = new DelayedInstallServiceImpl();

    @Override
    public final void onReady() {
        // The delay comes from preferences, with 5000 when unset, and is passed as is to
        // postDelayed; each call posts one more task, so two calls run the task twice.
        int d = ShopeeApplication.getInstance().userComponent.preferences().getInt("spp_platform-android", "dynamic_login_install_delay_time", 5000);
        MainThreadPoster.getInstance().postDelayed(new AuthenticationTask(2), d);
    }
}
