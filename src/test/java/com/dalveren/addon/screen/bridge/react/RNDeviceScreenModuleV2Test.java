package com.dalveren.addon.screen.bridge.react;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.RootTags;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** GADeviceScreen in the fork's V2 instance. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class RNDeviceScreenModuleV2Test {

    @Test
    public void brightnessIsSetForTheScreensRootOnly() {
        Device device = new Device();
        device.launch();

        String opened = device.step("rn2 GADeviceScreen.setBrightness [999, \"{\\\"brightness\\\":0.5}\"]");
        assertThat(opened, containsString("promise resolved: [\"{\\\"error\\\":1,\\\"errorMessage\\\":\\\"\\\"}\"]"));
        int tag = RootTags.of(opened);
        assertThat(device.step("rn2 GADeviceScreen.setBrightness [" + tag + ", \"{\\\"brightness\\\":0.5}\"]"), containsString("promise resolved: [\"{\\\"error\\\":0,\\\"errorMessage\\\":\\\"\\\"}\"]"));
    }
}
