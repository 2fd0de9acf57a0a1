package com.dalveren.dalnezo.auth.password.ui.forgetpp;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/**
 * Forgot PIN from the React page (SSPRNAuthSDK.forgetPasswordFlow) of a signed-in user: refused while the account has
 * no PIN; once one is set, the server asks for an OTP to the account's phone and the screen opens with that bean.
 */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class ForgetPasswordActivityTest {

    @Test
    public void forgetPasswordFlowIsRefusedWithNoPinAndOpensTheOtpStepForTheAccountsPhone() {
        Device device = new Device();
        device.launch();
        device.step("tap btn_not_now");
        device.step("type login_phone_input 81234500002");
        device.step("tap login_next");
        device.step("type otpVerificationCode ${otp:81234500002}");

        assertThat(device.step("rn SSPRNAuthSDK.forgetPasswordFlow [0]"), containsString("\\\"rawError\\\":102003"));

        device.step("rn SSPRNAuthSDK.setPasswordFlow [0]");
        for (String digit : "246135246135".split("")) {
            device.step("tap " + digit);
        }
        String forget = device.step("rn SSPRNAuthSDK.forgetPasswordFlow [0]");
        assertThat(forget, containsString("-> start " + ForgetPasswordActivity.class.getName()));
        assertThat(forget, containsString("verificationType=2"));
        assertThat(forget, containsString("#tv_phone_number \"*******0002\""));
    }
}
