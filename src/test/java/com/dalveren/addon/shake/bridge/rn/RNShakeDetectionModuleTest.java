package com.dalveren.addon.shake.bridge.rn;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** GAShakeDetector as JavaScript calls it in the classic instance. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class RNShakeDetectionModuleTest {

    @Test
    public void aDeviceWithoutAnAccelerometerCannotDetectShakes() {
        Device device = new Device();
        device.launch();

        assertThat(device.step("rn GAShakeDetector.startShakeDetection [0, \"{\\\"sensitivity\\\":2}\"]"), containsString("promise resolved: [\"{\\\"error\\\":1,\\\"errorMessage\\\":\\\"\\\"}\"]"));
    }
}
