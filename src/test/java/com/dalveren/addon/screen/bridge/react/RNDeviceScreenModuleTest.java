package com.dalveren.addon.screen.bridge.react;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** GADeviceScreen as JavaScript calls it in the classic instance. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class RNDeviceScreenModuleTest {

    @Test
    public void brightnessIsSetForTheScreensRootOnly() {
        Device device = new Device();
        device.launch();

        assertThat(device.step("rn GADeviceScreen.setBrightness [0, \"{\\\"brightness\\\":0.5}\"]"), containsString("promise resolved: [\"{\\\"error\\\":0,\\\"errorMessage\\\":\\\"\\\"}\"]"));
        assertThat(device.step("rn GADeviceScreen.setBrightness [999, \"{\\\"brightness\\\":0.5}\"]"), containsString("promise resolved: [\"{\\\"error\\\":1,\\\"errorMessage\\\":\\\"\\\"}\"]"));
    }
}
