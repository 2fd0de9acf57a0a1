package com.dalveren.app.apprl.routes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.dynamic.activity.DynamicSearchActivity;
import com.dalveren.navigator.NavigationPath;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

@RunWith(ShopeeAppTestRunner.class)
@Config(application = ShopeeApplication.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class DynamicSearchRouteTest {

    @Test
    public void theSearchPagesLinkOpensTheDynamicSearchPageWithItsParams() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();

        ShopeeApplication.getInstance().getUserComponent().navigator()
                .push(from, NavigationPath.ofPath("n/dynamic_search?keyword=tea"));

        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(DynamicSearchActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("dynamic_search", started.getStringExtra("pageId"));
        assertEquals("{\"keyword\":\"tea\"}", started.getStringExtra("params"));
        // The search page is declared, so the system can open it.
        assertNotNull(from.getPackageManager().resolveActivity(started, 0));
    }
}
