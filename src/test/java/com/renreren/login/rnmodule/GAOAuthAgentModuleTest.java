package com.renreren.login.rnmodule;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** GAOAuthAgentKit (login v1) in the app's classic instance. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class GAOAuthAgentModuleTest {

    @Test
    public void anUnknownTypeIsRefusedAndTheShopeeAppIsNotInstalled() {
        Device device = new Device();
        device.launch();

        assertThat(device.step("rn GAOAuthAgentKit.getAuthorizationCredential [7, 2, \"{}\"]"), containsString("type\\\\u003d2 not support"));
        assertThat(device.step("rn GAOAuthAgentKit.getAuthorizationCredential [7, 1, \"{\\\"clientId\\\":\\\"c1\\\"}\"]"), containsString("not install shopee"));
    }
}
