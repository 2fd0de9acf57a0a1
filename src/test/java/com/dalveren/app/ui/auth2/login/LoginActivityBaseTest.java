package com.dalveren.app.ui.auth2.login;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** The login form with its phone field. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class LoginActivityBaseTest {

    @Test
    public void theLoginFormShowsThePhoneField() {
        Device device = new Device();
        device.launch();

        String s0 = device.step("open com.dalveren.app.ui.auth2.login.LoginActivityBase");
        assertThat(s0, containsString("-> start com.dalveren.app.ui.auth2.login.LoginActivityBase"));
        assertThat(s0, containsString("#layoutContent"));
        assertThat(s0, containsString("SppTextInputLayout #sppPhoneNumberLayout"));
    }
}
