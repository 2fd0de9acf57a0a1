package com.dalveren.library.ivcommon;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** IVSDKCommon in the fork's V2 instance. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class IVSDKCommonV2Test {

    @Test
    public void theIcacSdkIsNotAvailableWithoutItsPlugin() {
        Device device = new Device();
        device.launch();

        assertThat(device.step("rn2 IVSDKCommon.checkICACSDKAvailable []"), containsString("-> com.dalveren.library.ivcommon.IVSDKCommonV2.checkICACSDKAvailable"));
        assertThat(device.step("rn2 IVSDKCommon.checkICACSDKAvailable []"), containsString("promise resolved: [false]"));
    }
}
