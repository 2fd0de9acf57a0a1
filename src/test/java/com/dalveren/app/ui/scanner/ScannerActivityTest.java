package com.dalveren.app.ui.scanner;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.beeasy.toppay.start.PageWebView;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** The scanner, opened from the app's web page (opened by its URL route) by the page's navigateAppPath call. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = {ShadowMMKV.class, PageWebView.class}, instrumentedPackages = "com.tencent.mmkv")
public class ScannerActivityTest {

    @Test
    public void theWebPageOpensTheScannerByItsPath() {
        Device device = new Device();
        device.launch();

        String s0 = device.step("rn GANavigator.navigateAppRL [0, \"http://127.0.0.1/\", \"{}\"]");
        assertThat(s0, containsString("-> start com.dalveren.app.ui.webview.WebPageActivity_"));

        String s1 = device.step("web navigateAppPath {\"path\":\"n/SCANNER\",\"params\":\"{}\"}");
        assertThat(s1, containsString("-> start com.dalveren.app.ui.scanner.ScannerActivity_"));
        assertThat(s1, containsString("ZBarScannerView #scan_control"));
    }
}
