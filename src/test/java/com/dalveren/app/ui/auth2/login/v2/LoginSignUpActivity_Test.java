package com.dalveren.app.ui.auth2.login.v2;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** The login and sign-up form with its phone field. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class LoginSignUpActivity_Test {

    @Test
    public void theFormShowsThePhoneField() {
        Device device = new Device();
        device.launch();

        String s0 = device.step("open com.dalveren.app.ui.auth2.login.v2.LoginSignUpActivity_");
        assertThat(s0, containsString("-> start com.dalveren.app.ui.auth2.login.v2.LoginSignUpActivity_"));
        assertThat(s0, containsString("SppTextInputLayout #sppPhoneNumberLayout"));
    }
}
