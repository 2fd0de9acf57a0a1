package com.dalveren.app.react;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.content.pm.ActivityInfo;

import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(ShopeeAppTestRunner.class)
@Config(application = ShopeeApplication.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class NonConfigChangeReactTransparentActivity_Test {

    @Test
    public void aTransparentPageTakesItsOrientationAndWithNoBundleForItsModuleShowsTheRetryView() throws Exception {
        // As NavigateHelper builds it for a transparent page whose orientation must not change.
        Intent start = NonConfigChangeReactTransparentActivity_.intent(RuntimeEnvironment.getApplication())
                .moduleName("@shopee-rn/shopeepay/CHAT_TRANSFER_PAGE").pushData("{}").propsEvent("").processingIndicator(0)
                .enterType(3).secure(false).orientation(1).get();
        NonConfigChangeReactTransparentActivity_ activity = Robolectric.buildActivity(NonConfigChangeReactTransparentActivity_.class, start).setup().get();
        for (int i = 0; i < 100 && activity.errorView == null; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }

        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        // No bundle of the page is on the device or served here, so the load ends in the network error view.
        assertNotNull(activity.errorView);
        assertNull(activity.rootView.getJSModuleName());
    }
}
