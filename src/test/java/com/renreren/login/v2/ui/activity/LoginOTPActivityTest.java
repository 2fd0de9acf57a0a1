package com.renreren.login.v2.ui.activity;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** The v2 OTP screen with its code boxes. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class LoginOTPActivityTest {

    @Test
    public void theCodeBoxesShow() {
        Device device = new Device();
        device.launch();

        String s0 = device.step("open com.renreren.login.v2.ui.activity.LoginOTPActivity");
        assertThat(s0, containsString("-> start com.renreren.login.v2.ui.activity.LoginOTPActivity"));
        assertThat(s0, containsString("VerifyCodeEditText #otpVerificationCode"));
    }
}
