package com.dalnezo.activate.ui;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** The sign-in of an account not yet activated runs the activation flow: its terms step, then home. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class ActivateFlowActivityTest {

    @Test
    public void aNotActivatedAccountAgreesToTheTermsThenGoesHome() {
        Device device = new Device();
        device.launch();
        device.step("type login_phone_input 81234567891");
        device.step("tap login_next");

        String s0 = device.step("type otpVerificationCode ${otp:81234567891}");
        for (int i = 0; i < 10 && !s0.contains("now on com.dalveren.app.ui.home.HomeActivity_"); i++) {
            s0 += device.step("wait 1000");
        }
        assertThat(s0, containsString("-> start com.dalnezo.activate.ui.ActivateFlowActivity"));
        assertThat(s0, containsString("<- finished com.dalnezo.activate.ui.ActivateFlowActivity"));
        assertThat(s0, containsString("now on com.dalveren.app.ui.home.HomeActivity_"));
    }
}
