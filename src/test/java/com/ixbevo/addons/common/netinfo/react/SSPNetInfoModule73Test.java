package com.ixbevo.addons.common.netinfo.react;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** SPPNetInfo (the ShopeePay plugin) in the fork's V2 instance. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class SSPNetInfoModule73Test {

    @Test
    public void theDeviceIpIsTheNetworksAddress() {
        Device device = new Device();
        device.launch();

        assertThat(device.step("rn2 SPPNetInfo.getDeviceIP []"), containsString("promise resolved: [{\"deviceIP\":\"192.0.2.2\"}]"));
    }
}
