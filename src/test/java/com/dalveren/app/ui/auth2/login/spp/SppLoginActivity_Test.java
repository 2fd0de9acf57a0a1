package com.dalveren.app.ui.auth2.login.spp;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** The login landing: login with the app account or sign up with a number. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class SppLoginActivity_Test {

    @Test
    public void theLandingShowsBothWays() {
        Device device = new Device();
        device.launch();

        String s0 = device.step("open com.dalveren.app.ui.auth2.login.spp.SppLoginActivity_");
        assertThat(s0, containsString("-> start com.dalveren.app.ui.auth2.login.spp.SppLoginActivity_"));
        assertThat(s0, containsString("#btn_login_with_shopee"));
        assertThat(s0, containsString("#btn_signup_with_mobile_number"));
    }
}
