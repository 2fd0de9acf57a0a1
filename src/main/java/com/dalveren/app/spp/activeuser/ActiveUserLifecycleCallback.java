/*
 * On each application-created event, posts b_2(2) to the worker handler so it runs off the calling
 * thread. The application and activity arguments are not used, and the base method is not called.
 */
package com.dalveren.app.spp.activeuser;

import android.app.Activity;

import com.renreren.common.thread.ThreadManager2;
import com.facebook.appevents.iap.b_2;
import com.dalveren.app.application.ShopeeApplication;
import com.ixbevo.merge_common.services.ActivityLifecycleHook;

import org.jetbrains.annotations.NotNull;

public final class ActiveUserLifecycleCallback extends ActivityLifecycleHook.NoOpActivityLifecycleHook {
    @Override
    public void onApplicationCreated(@NotNull ShopeeApplication shopeeApplication, @NotNull Activity activity) {
        ThreadManager2.getWorkerHandler().post(new b_2(2));
    }
}
