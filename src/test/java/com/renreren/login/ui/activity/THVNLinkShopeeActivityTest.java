package com.renreren.login.ui.activity;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** Pre-login of a phone bound to a shopping account opens the link screen with that account. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class THVNLinkShopeeActivityTest {

    @Test
    public void aPhoneBoundToAShoppingAccountSignsInThroughIt() {
        Device device = new Device();
        device.launch();
        device.step("tap btn_not_now");
        device.step("type login_phone_input 81234567893");
        device.step("tap login_next");

        String s0 = device.step("type otpVerificationCode ${otp:81234567893}");
        assertThat(s0, containsString("-> start com.renreren.login.ui.activity.THVNLinkShopeeActivity"));
        assertThat(s0, containsString("#name \"nina.shop\""));
        assertThat(s0, containsString("#container_shopee_oauth"));
    }
}
