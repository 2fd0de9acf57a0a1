package com.dalveren.addon.bcaflazz.bridge.web;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.addon.testing.WebBridgeProbe;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/**
 * The app adds getBCAConfig to the page's NFC bridges only when its remote config (spp_platform-android enable_bca_flazz_bridge) is on;
 * with the config off, as it is until the config server turns it on, the page's call is dropped as an unknown handler.
 */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class GetBcaConfigBridgeTest {

    @Test
    public void withTheConfigOffThePagesCallIsDroppedWhileTheNfcBridgesAnswer() {
        WebBridgeProbe page = new WebBridgeProbe();
        assertNull(page.call("getBCAConfig", "{}", 500));
        assertNotNull(page.call("detectNfcSupport", "{\"shouldTurnOnNfc\":false,\"bridgeVersion\":\"2\"}", 2000));
    }
}
