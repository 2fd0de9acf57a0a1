package com.dalveren.addon.permissions.bridge.web;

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
public class PermissionRequestBridgeTest {

    @Test
    public void requestAppPermissionAnswersThePageAsTheUserAllowsOrDeniesThePrompt() {
        Device device = new Device();
        device.launch();

        assertThat(device.step("web requestAppPermission {\"permissionList\":[\"camera\"]}"),
                containsString("permission prompt for com.dalveren.app.ui.webview.WebPageActivity_ (request 1231): android.permission.CAMERA"));
        assertThat(device.step("allow"), containsString("\"resultList\":[true],\"authorizationStatuses\":[1]"));

        device.step("web requestAppPermission {\"permissionList\":[\"record_audio\"]}");
        assertThat(device.step("deny"), containsString("\"resultList\":[false],\"authorizationStatuses\":[0]"));
    }
}
