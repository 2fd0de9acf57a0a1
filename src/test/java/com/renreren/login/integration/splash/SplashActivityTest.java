package com.renreren.login.integration.splash;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** The app as a device starts it: the manifest's launcher, the splash, then the login for a user with no token. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class SplashActivityTest {

    @Test
    public void theLauncherSplashSendsAUserWithNoTokenToLogin() {
        String started = new Device().launch();

        assertThat(started, containsString("== launch com.renreren.login.integration.splash.SplashActivity"));
        assertThat(started, containsString("-> start com.renreren.login.ui.activity.LoginActivity"));
        assertThat(started, containsString("<- finished com.renreren.login.integration.splash.SplashActivity"));
        assertThat(started, containsString("AppCompatButton #login_next \"Next\" [disabled]"));
    }
}
