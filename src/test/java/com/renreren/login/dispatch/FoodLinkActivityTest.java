package com.renreren.login.dispatch;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** A food app's account link opens the signed-in app: the splash hands the link to its React agreement page. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class FoodLinkActivityTest {

    @Test
    public void theLinkOpensTheAgreementPage() {
        Device device = new Device();
        device.launch();
        device.step("tap btn_not_now");
        device.step("type login_phone_input 81234567890");
        device.step("tap login_next");
        device.step("type otpVerificationCode ${otp:81234567890}");

        String s0 = device.step("open com.renreren.login.integration.splash.SplashActivity"
                + " renreren_redirect_type=SDK_LINK renreren_redirect_data=order-7");
        assertThat(s0, containsString("-> start com.renreren.login.dispatch.FoodLinkActivity"));
        assertThat(s0, containsString("moduleName=@shopee-rn/shopeepay/ACCOUNT_LINKING_FOODY_NON_MERGED_FLOW_AGREEMENT"));
        assertThat(s0, containsString("link_data\\\":\\\"order-7"));
    }
}
