package com.renreren.login.integration.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.core.context.ContextGuard;
import com.dalveren.react.testing.ShadowMMKV;
import com.renreren.login.ui.activity.LoginActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/** The app as a device starts it: the manifest's application, then its launcher activity. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class SplashActivityTest {

    /** A device starts the app in a new process each time; here the next test's app must again be the first. */
    @After
    public void endTheAppProcess() {
        ContextGuard.created.set(false);
    }

    @Test
    public void theAppStartsAndTheSplashSendsAUserWithNoTokenToLogin() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof ShopeeApplication);
        assertNotNull(((ShopeeApplication) app).getUserComponent());

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).create().get();

        Intent next = Shadows.shadowOf(app).getNextStartedActivity();
        assertTrue(splash.navigated);
        assertTrue(splash.isFinishing());
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertNotNull("the login screen is declared in the manifest", app.getPackageManager().resolveActivity(next, 0));
    }
}
