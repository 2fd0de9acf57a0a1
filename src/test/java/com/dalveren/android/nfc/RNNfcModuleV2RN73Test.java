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
 * GANfc in the fork's V2 instance once the app's config (spp_platform-android enable_connect_to_nfc_tag_bridges) is on:
 * RNNfcModuleV2RN73, set up through DynamicFeatures.
 */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class RNNfcModuleV2RN73Test {

    @Test
    public void withNoNfcTheTagConnectionIsRefused() {
        Device device = new Device();
        device.launch();

        assertThat(device.step("rn2 DynamicFeatures.initDFModules [\"{\\\"moduleNames\\\":[\\\"nfc\\\"]}\"]"), containsString("promise resolved: [\"{\\\"error\\\":0,\\\"errorMessage\\\":\\\"\\\"}\"]"));
        String answer = device.step("rn2 GANfc.connectToNfcTag [\"{\\\"connectionAttemptTimeoutDuration\\\":100}\"]");
        assertThat(answer, containsString("-> com.dalveren.android.nfc.RNNfcModuleV2RN73.connectToNfcTag"));
        assertThat(answer, containsString("promise resolved: [\"{\\\"error\\\":1,\\\"errorMessage\\\":\\\"NFC is not ready yet\\\"}\"]"));
        assertThat(device.step("rn2 GANfc.brizziCard [\"{\\\"token\\\":\\\"t\\\",\\\"consumerSecret\\\":\\\"s\\\",\\\"userName\\\":\\\"u\\\",\\\"command\\\":\\\"c\\\"}\"]"), containsString("promise resolved: [\"{\\\"error\\\":1,\\\"errorMessage\\\":\\\"NFC is not available\\\"}\"]"));
    }
}
