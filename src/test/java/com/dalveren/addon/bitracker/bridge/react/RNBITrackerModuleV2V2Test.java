package com.dalveren.addon.bitracker.bridge.react;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** GAShopeeBITrackerV2 in the fork's V2 instance. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class RNBITrackerModuleV2V2Test {

    @Test
    public void aPageShowIsTrackedAndAnUnparsableOneRefused() {
        Device device = new Device();
        device.launch();

        assertThat(device.step("rn2 GAShopeeBITrackerV2.trackPageShow [\"{\\\"page_id\\\":\\\"home\\\"}\"]"), containsString("promise resolved: [\"{\\\"error\\\":0,\\\"errorMessage\\\":\\\"\\\"}\"]"));
        assertThat(device.step("rn2 GAShopeeBITrackerV2.trackPageShow [\"home\"]"), containsString("Parse to PageStartModel failed"));
    }
}
