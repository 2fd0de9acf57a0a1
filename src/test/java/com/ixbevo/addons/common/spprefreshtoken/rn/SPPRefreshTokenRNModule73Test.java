package com.ixbevo.addons.common.spprefreshtoken.rn;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** SPPRefreshToken (the ShopeePay plugin) in the fork's V2 instance. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class SPPRefreshTokenRNModule73Test {

    @Test
    public void aDfsTokenNeedsTheWalletsSession() {
        Device device = new Device();
        device.launch();

        assertThat(device.step("rn2 SPPRefreshToken.refreshDFSToken [\"{\\\"source\\\":\\\"wallet\\\"}\"]"), containsString("promise resolved: [\"{\\\"error\\\":1,\\\"errorMessage\\\":\\\"System error. Please try again later.\\\"}\"]"));
    }
}
