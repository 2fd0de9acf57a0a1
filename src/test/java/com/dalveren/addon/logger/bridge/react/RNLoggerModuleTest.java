package com.dalveren.addon.logger.bridge.react;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** GALogger as JavaScript calls it in the classic instance. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class RNLoggerModuleTest {

    @Test
    public void aTaggedLogIsTakenAndAnUntaggedOneRefused() {
        Device device = new Device();
        device.launch();

        assertThat(device.step("rn GALogger.log [\"{\\\"tag\\\":\\\"t\\\",\\\"data\\\":{\\\"msg\\\":\\\"hello\\\"}}\"]"), containsString("promise resolved: [\"{\\\"error\\\":0,\\\"errorMessage\\\":\\\"\\\"}\"]"));
        assertThat(device.step("rn GALogger.log [\"\"]"), containsString("Tag is required"));
    }
}
