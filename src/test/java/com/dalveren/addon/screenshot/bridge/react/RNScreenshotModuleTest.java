package com.dalveren.addon.screenshot.bridge.react;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** GAScreenshotDetector as JavaScript calls it in the classic instance. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class RNScreenshotModuleTest {

    @Test
    public void detectionIsRegistered() {
        Device device = new Device();
        device.launch();

        assertThat(device.step("rn GAScreenshotDetector.registerDetection [0, \"{}\"]"), containsString("promise resolved: [\"{\\\"error\\\":0}\"]"));
    }
}
