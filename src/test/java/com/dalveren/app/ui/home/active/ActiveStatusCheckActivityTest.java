package com.dalveren.app.ui.home.active;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** The wallet activation check: once the account is activated the check finds nothing pending and goes home. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class ActiveStatusCheckActivityTest {

    @Test
    public void theCheckOfAnActivatedAccountGoesHome() {
        Device device = new Device();
        device.launch();
        device.step("type login_phone_input 81234567892");
        device.step("tap login_next");
        String signedIn = device.step("type otpVerificationCode ${otp:81234567892}");
        for (int i = 0; i < 10 && !signedIn.contains("now on com.dalveren.app.ui.home.HomeActivity_"); i++) {
            signedIn += device.step("wait 1000");
        }
        assertThat(signedIn, containsString("<- finished com.dalnezo.activate.ui.ActivateFlowActivity"));

        String s0 = device.step("open com.dalveren.app.ui.home.active.ActiveStatusCheckActivity");
        assertThat(s0, containsString("#tv_activation_title"));
        assertThat(s0, containsString("<- finished com.dalveren.app.ui.home.active.ActiveStatusCheckActivity"));
        assertThat(s0, containsString("now on com.dalveren.app.ui.home.HomeActivity_"));
    }
}
