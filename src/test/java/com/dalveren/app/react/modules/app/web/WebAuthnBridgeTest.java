package com.dalveren.app.react.modules.app.web;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** WebAuthnBridge in the app's classic instance. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class WebAuthnBridgeTest {

    @Test
    public void theUrlIsOpenedInTheBrowser() {
        Device device = new Device();
        device.launch();

        assertThat(device.step("rn WebAuthnBridge.launchUrl [\"{\\\"url\\\":\\\"https://auth.example.test/webauthn\\\",\\\"showTitle\\\":false}\"]"), containsString("-> Intent { act=android.intent.action.VIEW dat=https://auth.example.test/"));
    }
}
