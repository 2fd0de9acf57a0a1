/*
 * An activity lifecycle hook for smart links. On application-created it logs the activity and
 * posts a0(activity, 4) to the business handler after a short delay. On application-destroyed it
 * only logs. Both overrides call the no-op base first.
 */
package com.dalveren.app.smartlink;

import android.app.Activity;

import androidx.camera.core.impl.a0;

import com.renreren.common.thread.ThreadManager2;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.sz.picuploadsdk.Logger2;
import com.ixbevo.merge_common.services.ActivityLifecycleHook;

import org.jetbrains.annotations.NotNull;

public final class SmartLinkLifecycleCallback extends ActivityLifecycleHook.NoOpActivityLifecycleHook {
    @Override
    public void onApplicationCreated(@NotNull ShopeeApplication shopeeApplication, @NotNull Activity activity) {
        super.onApplicationCreated(shopeeApplication, activity);
        Logger2.e("SmartRedirectionManager", "smart link trigger onAppEnterForeground topAliveActivity: " + activity);
        // postDelayed takes milliseconds, so the runnable runs about 200 ms later on the business
        // handler's thread.
        ThreadManager2.getBusinessHandler().postDelayed(new a0(activity, 4), 200L);
    }

    @Override
    public void onApplicationDestroyed(@NotNull ShopeeApplication shopeeApplication, @NotNull Activity activity) {
        super.onApplicationDestroyed(shopeeApplication, activity);
        Logger2.e("SmartRedirectionManager", "smart link trigger onAppEnterBackground");
    }
}
