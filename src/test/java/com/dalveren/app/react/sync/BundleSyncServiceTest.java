package com.dalveren.app.react.sync;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;
import static org.junit.Assert.assertTrue;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.app.react.ReactManager;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** The bundle sync worker as WorkManager runs it in the started app. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class BundleSyncServiceTest {

    @Test
    public void theWorkerRunsOneBundleSyncAndSucceeds() {
        Device device = new Device();
        device.launch();
        long before = System.currentTimeMillis();

        assertThat(device.step("work com.dalveren.app.react.sync.BundleSyncService"), containsString("result: Success"));
        assertTrue(ReactManager.getInstance().reactComponent.getReactPushStore().lastSyncTime.get() >= before);
    }
}
