package com.dalveren.app.ui.scanner;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** The scanner, opened by the app's SCANNER route from the React page's navigator. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class ScannerActivity_Test {

    @Test
    public void theScannerRouteOpensTheScanner() {
        Device device = new Device();
        device.launch();

        String s0 = device.step("rn GANavigator.navigateAppRL [0, \"n/SCANNER\", \"{}\"]");
        assertThat(s0, containsString("-> start com.dalveren.app.ui.scanner.ScannerActivity_"));
        assertThat(s0, containsString("now on com.dalveren.app.ui.scanner.ScannerActivity_"));
        assertThat(s0, containsString("ZBarScannerView #scan_control"));
    }
}
