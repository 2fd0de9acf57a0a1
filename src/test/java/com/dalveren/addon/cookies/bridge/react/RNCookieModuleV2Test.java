package com.dalveren.addon.cookies.bridge.react;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** GACookies in the fork's V2 instance. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class RNCookieModuleV2Test {

    @Test
    public void aCookieSetIsReadBackForItsDomain() {
        Device device = new Device();
        device.launch();

        assertThat(device.step("rn2 GACookies.setCookie [\"example.com\", \"{\\\"name\\\":\\\"sid\\\",\\\"value\\\":\\\"abc\\\",\\\"domain\\\":\\\"example.com\\\",\\\"path\\\":\\\"/\\\"}\"]"), containsString("promise resolved: [\"{\\\"status\\\":1}\"]"));
        assertThat(device.step("rn2 GACookies.getCookies [\"example.com\"]"), containsString("promise resolved: [\"{\\\"sid\\\":\\\"abc\\\"}\"]"));
    }
}
