package com.dalveren.app.authentication;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

@RunWith(ShopeeAppTestRunner.class)
@Config(application = ShopeeApplication.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class AuthenticationActivityTest {

    @Test
    public void aNewAuthenticationFinishesTheEarlierOneAndBackDoesNotLeaveIt() {
        AuthenticationActivity first = Robolectric.buildActivity(AuthenticationActivity.class).setup().get();

        AuthenticationActivity second = Robolectric.buildActivity(AuthenticationActivity.class).setup().get();

        assertTrue(first.isFinishing());
        assertSame(second, AuthenticationActivity.Companion.getCurrentActivity().get());
        second.onBackPressed();
        assertFalse(second.isFinishing());
    }
}
