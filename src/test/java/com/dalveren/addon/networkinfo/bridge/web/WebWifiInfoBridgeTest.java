package com.dalveren.addon.networkinfo.bridge.web;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.beeasy.toppay.start.PageWebView;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = {ShadowMMKV.class, PageWebView.class}, instrumentedPackages = "com.tencent.mmkv")
public class WebWifiInfoBridgeTest {

    @Test
    public void getWifiInfoHasTheLocationPermissionOnceItIsAllowed() {
        Device device = new Device();
        device.launch();

        device.step("web getLocation {\"noLocationServiceHint\":true}");
        device.step("allow");
        assertThat(device.step("web getWifiInfo {}"), containsString("\"data\":{\"hasLocationPermission\":true,\"isConnectedToWifi\":false,\"allWifiInfo\":[]}"));
    }
}
