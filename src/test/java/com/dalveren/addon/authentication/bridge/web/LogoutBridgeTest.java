package com.dalveren.addon.authentication.bridge.web;

import static org.junit.Assert.assertEquals;

import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.addon.testing.WebBridgeProbe;
import com.dalveren.app.e2ereporting.FlowReporter;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** The page's logout goes to the app's login service from the page's screen, marked as the React login helper's flow. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class LogoutBridgeTest {

    @Test
    public void thePagesLogoutRunsTheAppsLogout() {
        new WebBridgeProbe().call("logout", "{}", 300);
        assertEquals("rn", FlowReporter.INSTANCE.getCurrentSource());
    }
}
