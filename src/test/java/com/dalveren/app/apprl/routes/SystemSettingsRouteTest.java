package com.dalveren.app.apprl.routes;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.navigator.NavigationPath;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

@RunWith(ShopeeAppTestRunner.class)
@Config(application = ShopeeApplication.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class SystemSettingsRouteTest {

    /** The intent route's intent is opened by the app's intent service, which adds the route's URL. */
    @Test
    public void aSettingsLinkOpensTheRequestedSettingsScreenWithTheRouteUrl() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();

        ShopeeApplication.getInstance().getUserComponent().navigator()
                .push(from, NavigationPath.ofPath("n/ANDROID_SYSTEM_SETTINGS?type=security"));

        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(Settings.ACTION_SECURITY_SETTINGS, started.getAction());
        assertEquals("n/ANDROID_SYSTEM_SETTINGS?type=security", started.getStringExtra("apprl"));
    }
}
