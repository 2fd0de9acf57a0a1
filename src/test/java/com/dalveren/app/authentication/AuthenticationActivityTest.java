package com.dalveren.app.authentication;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/**
 * The session timeout: with the served config's foreground timing on, a signed-in user left on the home screen for the
 * served expiry gets the timeout dialog, whose button opens the authentication screen.
 */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class AuthenticationActivityTest {

    @Test
    public void theSessionTimeoutDialogOpensTheAuthenticationScreen() {
        Device device = new Device();
        device.launch();
        device.step("type login_phone_input 81234567890");
        device.step("tap login_next");
        assertThat(device.step("type otpVerificationCode ${otp:81234567890}"),
                containsString("now on com.dalveren.app.ui.home.HomeActivity_"));

        String waited = "";
        for (int i = 0; i < 20 && !waited.contains("Timeout verify ID"); i++) {
            waited = device.step("wait 2000");
        }
        assertThat(waited, containsString("#spp_dialog_positive \"Timeout verify ID\""));

        String verify = device.step("tap Timeout verify ID");
        assertThat(verify, containsString("-> start " + AuthenticationActivity.class.getName()));
        assertThat(verify, containsString("#enter_shopeepay"));
    }
}
