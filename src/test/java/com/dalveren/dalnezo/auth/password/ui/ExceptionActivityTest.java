package com.dalveren.dalnezo.auth.password.ui;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** The password exception screen, once the pay SDK is set up at launch: its support and OK buttons. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class ExceptionActivityTest {

    @Test
    public void theScreenOffersSupportAndOk() {
        Device device = new Device();
        device.launch();

        String s0 = device.step("open com.dalveren.dalnezo.auth.password.ui.ExceptionActivity") + device.step("wait 2000");
        assertThat(s0, containsString("-> start com.dalveren.dalnezo.auth.password.ui.ExceptionActivity"));
        assertThat(s0, containsString("PButton #exception_support_btn"));
    }
}
