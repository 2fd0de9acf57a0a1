package com.renreren.login.splash;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** The login splash hands over to the login screen. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class SplashActivityTest {

    @Test
    public void theSplashOpensTheLogin() {
        Device device = new Device();
        device.launch();

        String s0 = device.step("open com.renreren.login.splash.SplashActivity");
        assertThat(s0, containsString("-> start com.renreren.login.splash.SplashActivity"));
        assertThat(s0, containsString("-> start com.renreren.login.ui.activity.LoginActivity"));
        assertThat(s0, containsString("<- finished com.renreren.login.splash.SplashActivity"));
    }
}
