package com.renreren.login.ui.activity;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.CoreMatchers.not;
import static org.hamcrest.MatcherAssert.assertThat;
import static org.junit.Assert.assertFalse;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.ShadowMMKV;

import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** The sign-in as a user does it, from the launcher, against the server stand-in that the start runs. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class LoginOTPActivityTest {

    @Test
    public void aWrongCodeIsRefusedTheSentCodeGoesHomeToTheServedModulesAndAStartWithTheTokenGoesHome() {
        Device device = new Device();
        device.launch();
        device.step("type login_phone_input 81234567890");
        assertThat(device.step("tap login_next"), containsString("now on " + LoginOTPActivity.class.getName()));

        String wrong = device.step("type otpVerificationCode 000000");
        assertThat(wrong, containsString("toast: the verification code is incorrect"));
        assertThat(wrong, containsString("now on " + LoginOTPActivity.class.getName()));

        String right = device.step("type otpVerificationCode ${otp:81234567890}");
        assertThat(right, containsString("-> start com.dalveren.app.ui.home.HomeActivity_"));
        assertThat(right, containsString("now on com.dalveren.app.ui.home.HomeActivity_"));
        // The home tab renders the home page's modules from the stand-in's data file and templates.
        assertThat(right, containsString("\"Welcome to TopPay\""));

        // The launcher again: the stored token takes the app home, with no sign-in.
        String again = device.step("open com.renreren.login.integration.splash.SplashActivity");
        assertThat(again, containsString("-> start com.dalveren.app.ui.home.HomeActivity_"));
        assertThat(again, not(containsString("-> start " + LoginActivity.class.getName())));
        assertThat(again, not(containsString("\n! ")));
        // The second home binds the same parsed templates again: each module shows once.
        assertThat(again, containsString("\"Welcome to TopPay\""));
        assertFalse(Pattern.compile("\"Welcome to TopPay\".*\n\\s*DUTextView.*\"Welcome to TopPay\"").matcher(again).find());
    }

    @Test
    public void aResendAfterTheCountdownSendsACodeThatSignsIn() {
        Device device = new Device();
        device.launch();
        device.step("type login_phone_input 81234567890");
        device.step("tap login_next");
        device.step("wait 65000");

        assertThat(device.step("tap btnResendOtp"), containsString("now on " + LoginOTPActivity.class.getName()));
        assertThat(device.step("type otpVerificationCode ${otp:81234567890}"),
                containsString("now on com.dalveren.app.ui.home.HomeActivity_"));
    }
}
