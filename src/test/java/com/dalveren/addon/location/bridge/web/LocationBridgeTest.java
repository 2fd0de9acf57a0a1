package com.dalveren.addon.location.bridge.web;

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
public class LocationBridgeTest {

    @Test
    public void getLocationAnswersThePageWithTheFixOnceTheLocationPermissionIsAllowed() {
        Device device = new Device();
        device.launch();

        assertThat(device.step("web getLocation {\"noLocationServiceHint\":true}"), containsString("permission prompt for com.dalveren.app.ui.webview.WebPageActivity_"));
        device.step("allow");
        assertThat(device.step("location -6.2 106.8"), containsString("\"responseData\":{\"status\":1,\"latitude\":-6.2,\"longitude\":106.8,\"error\":0}"));
    }
}
