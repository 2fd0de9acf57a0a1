package com.dalveren.app.dynamic.activity;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** The pay code scanner, opened by the SHOPEEPAY_CODE_SCANNER_VIEW route. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class DynamicScannerActivityTest {

    @Test
    public void thePayCodeScannerRouteOpensTheDynamicScanner() {
        Device device = new Device();
        device.launch();

        String s0 = device.step("rn GANavigator.navigateAppRL [0, \"n/SHOPEEPAY_CODE_SCANNER_VIEW\", \"{}\"]");
        assertThat(s0, containsString("-> start com.dalveren.app.dynamic.activity.DynamicScannerActivity"));
        assertThat(s0, containsString("pageId=dynamic_scanner"));
        assertThat(s0, containsString("now on com.dalveren.app.dynamic.activity.DynamicScannerActivity"));
    }
}
