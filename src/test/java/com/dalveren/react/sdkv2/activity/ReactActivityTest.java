package com.dalveren.react.sdkv2.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.lifecycle.Lifecycle;

import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(ShopeeAppTestRunner.class)
@Config(application = ShopeeApplication.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class ReactActivityTest {

    @Test
    public void theRoutesPageRunsInARootViewFollowingTheScreensLifecycle() {
        // As a route handler's createIntent starts it: the route's data under PUSH_DATA_KEY.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), ReactActivity.class)
                .putExtra("PUSH_DATA_KEY", "{\"pushData\":\"@shopee-rn/shopeepay/WALLET\"}");
        ActivityController<ReactActivity> controller = Robolectric.buildActivity(ReactActivity.class, start).setup();
        ReactActivity activity = controller.get();

        assertEquals("@shopee-rn/shopeepay/WALLET", activity.rootView.getJSModuleName());
        assertEquals(Lifecycle.State.RESUMED, activity.getLifecycle().getCurrentState());

        controller.pause().stop().destroy();
        assertEquals(Lifecycle.State.DESTROYED, activity.getLifecycle().getCurrentState());
    }
}
