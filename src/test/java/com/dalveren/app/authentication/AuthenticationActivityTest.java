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
 * The session timeout: with the served config's foreground timing on, a signed-in user left on a screen for the served
 * expiry gets the timeout dialog, whose button opens the authentication screen; it asks for the account's PIN (set
 * from the React page), and the right one ends the authentication, back on the screen below.
 */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class AuthenticationActivityTest {

    @Test
    public void theSessionTimeoutIsEndedWithTheAccountsPin() {
        Device device = new Device();
        device.launch();
        device.step("type login_phone_input 81234567890");
        device.step("tap login_next");
        assertThat(device.step("type otpVerificationCode ${otp:81234567890}"),
                containsString("now on com.dalveren.app.ui.home.HomeActivity_"));
        device.step("rn SSPRNAuthSDK.setPasswordFlow [0]");
        for (String digit : "246135246135".split("")) {
            device.step("tap " + digit);
        }

        String waited = "";
        for (int i = 0; i < 40 && !waited.contains("Timeout verify ID"); i++) {
            waited = device.step("wait 2000");
        }
        assertThat(waited, containsString("#spp_dialog_positive \"Timeout verify ID\""));

        String verify = device.step("tap Timeout verify ID");
        assertThat(verify, containsString("-> start " + AuthenticationActivity.class.getName()));
        assertThat(verify, containsString("#phone_number \"*******7890\""));
        assertThat(verify, containsString("#passcode_control_view"));

        String entered = "";
        for (String digit : "246135".split("")) {
            entered = device.step("tap " + digit);
        }
        assertThat(entered, containsString("<- finished " + AuthenticationActivity.class.getName()));
    }
}
