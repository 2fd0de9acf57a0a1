package com.dalveren.phoenix.worker;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** InnerWorker as WorkManager runs it in the started app. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class InnerWorkerTest {

    @Test
    public void startedWorkFinishesWithSuccess() {
        Device device = new Device();
        device.launch();

        assertThat(device.step("work com.dalveren.phoenix.worker.InnerWorker"), containsString("result: Success"));
    }
}
