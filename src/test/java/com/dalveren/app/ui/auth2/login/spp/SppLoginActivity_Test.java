package com.dalveren.app.ui.auth2.login.spp;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** The login landing: signing up with a number opens the sign-up screen in its place. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class SppLoginActivity_Test {

    @Test
    public void signUpWithANumberOpensTheSignUp() {
        Device device = new Device();
        device.launch();

        String s0 = device.step("open com.dalveren.app.ui.auth2.login.spp.SppLoginActivity_");
        assertThat(s0, containsString("-> start com.dalveren.app.ui.auth2.login.spp.SppLoginActivity_"));
        assertThat(s0, containsString("#btn_login_with_shopee"));
        assertThat(s0, containsString("#btn_signup_with_mobile_number"));

        String s1 = device.step("tap btn_signup_with_mobile_number");
        assertThat(s1, containsString("-> start com.dalveren.app.ui.auth2.signup2.SignUpActivity_"));
        assertThat(s1, containsString("<- finished com.dalveren.app.ui.auth2.login.spp.SppLoginActivity_"));
    }
}
