package com.dalveren.app.ui.auth2.signup;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** The existing-user screen with no user closes. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class ExistedUserActivity_Test {

    @Test
    public void noUserClosesTheScreen() {
        Device device = new Device();
        device.launch();

        String s0 = device.step("open com.dalveren.app.ui.auth2.signup.ExistedUserActivity_");
        assertThat(s0, containsString("-> start com.dalveren.app.ui.auth2.signup.ExistedUserActivity_"));
        assertThat(s0, containsString("<- finished com.dalveren.app.ui.auth2.signup.ExistedUserActivity_"));
    }
}
