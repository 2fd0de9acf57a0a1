package com.dalveren.addons.esim.bridge.react;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** GAESIM as JavaScript calls it in the classic instance. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class RNEsimModuleTest {

    @Test
    public void aDeviceWithoutESimSaysSo() {
        Device device = new Device();
        device.launch();

        assertThat(device.step("rn GAESIM.checkESIMSupport [0]"), containsString("{\\\"eSIMSupported\\\":false}"));
        assertThat(device.step("rn GAESIM.requestESIMInstall [0, \"{\\\"activationCode\\\":\\\"LPA:1$x$y\\\"}\"]"), containsString("eSIM is not supported on this device"));
    }
}
