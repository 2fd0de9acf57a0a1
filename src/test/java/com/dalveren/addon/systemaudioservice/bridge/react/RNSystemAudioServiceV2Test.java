package com.dalveren.addon.systemaudioservice.bridge.react;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** GASystemAudioService in the fork's V2 instance. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class RNSystemAudioServiceV2Test {

    @Test
    public void theAudioModeIsGiven() {
        Device device = new Device();
        device.launch();

        assertThat(device.step("rn2 GASystemAudioService.getAudioMode []"), containsString("{\\\"data\\\":{\\\"audioMode\\\":0},\\\"error\\\":0"));
    }
}
