package com.ixbevo.addons.common.sdkinfo;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** SPPUserInfo (the ShopeePay plugin) in the fork's V2 instance. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class SPPUserInfoModule73Test {

    @Test
    public void theAccountInfoOfNoSignedInUser() {
        Device device = new Device();
        device.launch();

        assertThat(device.step("rn2 SPPUserInfo.getAccountInfo [\"{}\"]"), containsString("promise resolved: [\"{\\\"error\\\":0,\\\"errorMessage\\\":\\\"\\\",\\\"data\\\":{\\\"userid\\\":\\\"0\\\",\\\"accountType\\\":0}}\"]"));
    }
}
