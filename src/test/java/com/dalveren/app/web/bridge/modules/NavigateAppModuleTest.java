package com.dalveren.app.web.bridge.modules;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.beeasy.toppay.start.PageWebView;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.addon.testing.WebBridgeProbe;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = {ShadowMMKV.class, PageWebView.class}, instrumentedPackages = "com.tencent.mmkv")
public class NavigateAppModuleTest {

    @Test
    public void navigateAppRLFromTheHomesWebWidgetOpensTheRoutesScreen() {
        Device device = WebBridgeProbe.signedInHome();
        assertThat(device.step("web navigateAppRL {\"appRL\":\"n/SCANNER\",\"params\":{}}"),
                containsString("-> start com.dalveren.app.ui.scanner.ScannerActivity_"));
    }
}
