package com.dalveren.app.ui.auth2.login.v2.spp;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** The pay login's welcome page, its banner turning: the bottom's mobile number button opens the login/sign-up form. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class SppLoginActivity_Test {

    @Test
    public void theWelcomePageSettlesAndTheMobileNumberButtonOpensTheForm() {
        Device device = new Device();
        device.launch();

        String s0 = device.step("open com.dalveren.app.ui.auth2.login.v2.spp.SppLoginActivity_");
        assertThat(s0, containsString("now on com.dalveren.app.ui.auth2.login.v2.spp.SppLoginActivity_"));
        assertThat(s0, containsString("WelcomeBannerView #welcome_banner"));

        String s1 = device.step("tap btn_signup_with_mobile_number");
        assertThat(s1, containsString("-> start com.dalveren.app.ui.auth2.login.v2.LoginSignUpActivity_"));
    }
}
