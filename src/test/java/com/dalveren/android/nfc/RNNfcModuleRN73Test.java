package com.dalveren.android.nfc;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/**
 * GANfc (the nfc plugin, set up through DynamicFeatures) in the fork's V2 instance: RNNfcModuleRN73, or RNNfcModuleV2RN73
 * once the app's config (spp_platform-android enable_connect_to_nfc_tag_bridges) is on.
 */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class RNNfcModuleRN73Test {

    @Test
    public void aDeviceWithoutNfcSaysSo() {
        Device device = new Device();
        device.launch();

        assertThat(device.step("rn2 DynamicFeatures.initDFModules [\"{\\\"moduleNames\\\":[\\\"nfc\\\",\\\"spp_vneid\\\",\\\"livechat\\\"]}\"]"), containsString("promise resolved: [\"{\\\"error\\\":0,\\\"errorMessage\\\":\\\"\\\"}\"]"));
        assertThat(device.step("rn2 GANfc.detectNfcSupport [\"{\\\"shouldTurnOnNfc\\\":false}\"]"), containsString("RN73.detectNfcSupport"));
        assertThat(device.step("rn2 GANfc.detectNfcSupport [\"{\\\"shouldTurnOnNfc\\\":false}\"]"), containsString("promise resolved: [\"{\\\"error\\\":1,\\\"errorMessage\\\":\\\"Nfc is not supported\\\"}\"]"));
    }
}
