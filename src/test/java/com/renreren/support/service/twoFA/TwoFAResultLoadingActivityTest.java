package com.renreren.support.service.twoFA;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

@RunWith(ShopeeAppTestRunner.class)
@Config(application = ShopeeApplication.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class TwoFAResultLoadingActivityTest {

    @Test
    public void reachingTheScreenReportsTheTwoFACheckPassedOnce() {
        int[] successes = new int[1];
        TwoFACheckManager.resultCallback = () -> successes[0]++;

        TwoFAResultLoadingActivity screen = Robolectric.buildActivity(TwoFAResultLoadingActivity.class).setup().get();

        assertEquals(1, successes[0]);
        assertNull(TwoFACheckManager.resultCallback);
        assertSame(screen, TwoFACheckManager.activityRef.get());
    }
}
