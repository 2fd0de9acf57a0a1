package com.dalveren.app.authentication;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** The authentication screen with no parameters shows the error. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class AuthenticationActivityTest {

    @Test
    public void noParametersShowTheError() {
        Device device = new Device();
        device.launch();

        String s0 = device.step("open com.dalveren.app.authentication.AuthenticationActivity");
        assertThat(s0, containsString("-> start com.dalveren.app.authentication.AuthenticationActivity"));
        assertThat(s0, containsString("toast: System error. Please try again later."));
        assertThat(s0, containsString("#enter_shopeepay"));
    }
}
