package com.dalveren.sppvneid;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** SPPVNeID (the spp_vneid plugin, set up through DynamicFeatures) in the fork's V2 instance. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class SPPVNeIDModule73Test {

    @Test
    public void faceAuthenticationIsNotAvailableHere() {
        Device device = new Device();
        device.launch();

        assertThat(device.step("rn2 DynamicFeatures.initDFModules [\"{\\\"moduleNames\\\":[\\\"nfc\\\",\\\"spp_vneid\\\",\\\"livechat\\\"]}\"]"), containsString("promise resolved: [\"{\\\"error\\\":0,\\\"errorMessage\\\":\\\"\\\"}\"]"));
        assertThat(device.step("rn2 SPPVNeID.startLivenessCheck [1, \"{\\\"nonce\\\":\\\"n-1\\\",\\\"language\\\":\\\"en\\\"}\"]"), containsString("-> com.dalveren.sppvneid.SPPVNeIDModule73.startLivenessCheck"));
        assertThat(device.step("rn2 SPPVNeID.startLivenessCheck [1, \"{\\\"nonce\\\":\\\"n-1\\\",\\\"language\\\":\\\"en\\\"}\"]"), containsString("Face authentication is not available on this device"));
    }
}
