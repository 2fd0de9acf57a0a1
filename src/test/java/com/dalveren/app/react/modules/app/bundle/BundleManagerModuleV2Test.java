package com.dalveren.app.react.modules.app.bundle;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.react.testing.ShadowMMKV;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

@RunWith(ShopeeAppTestRunner.class)
@Config(application = ShopeeApplication.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class BundleManagerModuleV2Test {

    /** No bundles were unpacked on this device, so the sync ends without an update: status 1. */
    @Test
    public void syncRunsABundleSyncAndAnswersItsOutcome() throws Exception {
        String[] answer = new String[1];
        new BundleManagerModuleV2(new ReactApplicationContext(ShopeeApplication.getInstance()))
                .sync("{}", new PromiseImpl(args -> answer[0] = String.valueOf(args[0]), null));

        long end = System.currentTimeMillis() + 10000;
        while (answer[0] == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals("{\"status\":1}", answer[0]);
    }
}
