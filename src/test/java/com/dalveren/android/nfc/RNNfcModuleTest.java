package com.dalveren.android.nfc;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** GANfc (the nfc plugin, a dynamic feature that JavaScript asks DynamicFeatures to set up) in the app's classic instance. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class RNNfcModuleTest {

    @Test
    public void aDeviceWithoutNfcSaysSo() {
        Device device = new Device();
        device.launch();

        assertThat(device.step("rn2 DynamicFeatures.initDFModules [\"{\\\"moduleNames\\\":[\\\"nfc\\\",\\\"spp_vneid\\\",\\\"livechat\\\"]}\"]"), containsString("promise resolved: [\"{\\\"error\\\":0,\\\"errorMessage\\\":\\\"\\\"}\"]"));
        assertThat(device.step("rn GANfc.detectNfcSupport [\"{\\\"shouldTurnOnNfc\\\":false}\"]"), containsString("promise resolved: [\"{\\\"error\\\":1,\\\"errorMessage\\\":\\\"Nfc is not supported\\\"}\"]"));
        assertThat(device.step("rn GANfc.sendCommand [\"{\\\"command\\\":\\\"00A40400\\\"}\"]"), containsString("NFC is not ready yet"));
    }
}
