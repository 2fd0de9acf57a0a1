package com.dalveren.app.apprl.routes.base;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.react.ReactManager;
import com.dalveren.app.util.diff.RegionDiffApiHolder;
import com.dalveren.navigator.NavigationPath;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

@RunWith(ShopeeAppTestRunner.class)
@Config(application = ShopeeApplication.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class HomeApprlRouteTest {

    private final String savedPendingPath = ReactManager.pendingPath;

    @After
    public void restorePendingPath() {
        ReactManager.pendingPath = savedPendingPath;
    }

    /** A guarded page asked for by a logged-out user opens login and is kept for after it. */
    @Test
    public void aGuardedLinkOfALoggedOutUserOpensLoginAndKeepsTheLinkForLater() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();

        ShopeeApplication.getInstance().getUserComponent().navigator()
                .push(from, NavigationPath.ofPath("n/APP_SYSTEM_SETTINGS"));

        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(RegionDiffApiHolder.getApi().getLoginApi().getLoginActivityClass().getName(),
                started.getComponent().getClassName());
        assertEquals("home?apprl=n%2FAPP_SYSTEM_SETTINGS", ReactManager.pendingPath);
    }
}
