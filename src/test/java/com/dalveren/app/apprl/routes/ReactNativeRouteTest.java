package com.dalveren.app.apprl.routes;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.react.ReactActivity_;
import com.dalveren.navigator.NavigationPath;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

@RunWith(ShopeeAppTestRunner.class)
@Config(application = ShopeeApplication.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class ReactNativeRouteTest {

    @Test
    public void anRnLinkPushedThroughTheAppsNavigatorOpensItsReactPage() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();

        ShopeeApplication.getInstance().getUserComponent().navigator()
                .push(from, NavigationPath.ofPath("rn/@shopee-rn/shopeepay/CHAT_TRANSFER_PAGE"));

        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(ReactActivity_.class.getName(), started.getComponent().getClassName());
        assertEquals("@shopee-rn/shopeepay/CHAT_TRANSFER_PAGE", started.getStringExtra("moduleName"));
    }
}
