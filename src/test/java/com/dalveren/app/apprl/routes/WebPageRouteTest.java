package com.dalveren.app.apprl.routes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.ui.webview.WebPageActivity_;
import com.dalveren.app.web2.WebPageActivity2_;
import com.dalveren.navigator.NavigationPath;
import com.dalveren.navigator.options.PushOption;
import com.dalveren.react.testing.ShadowMMKV;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

@RunWith(ShopeeAppTestRunner.class)
@Config(application = ShopeeApplication.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class WebPageRouteTest {

    @Test
    public void aWebLinkPushedThroughTheAppsNavigatorOpensTheWebPage() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();

        ShopeeApplication.getInstance().getUserComponent().navigator()
                .push(from, NavigationPath.ofPath("https://example.com/help?nav_bar_transparent=1"));

        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(WebPageActivity_.class.getName(), started.getComponent().getClassName());
        assertEquals("https://example.com/help?nav_bar_transparent=1", started.getStringExtra("url"));
        assertEquals("{\"isTransparent\":1}", started.getStringExtra("navbar"));
    }

    /** A link typed as web page 1 opens the typed web page, a declared screen the system can open. */
    @Test
    public void aTypeOneWebLinkOpensTheTypedWebPage() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        JsonObject params = new JsonObject();
        params.addProperty("__web_page_type__", 1);

        ShopeeApplication.getInstance().getUserComponent().navigator()
                .push(from, NavigationPath.ofPath("https://example.com/help"), params, PushOption.defaults());

        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(WebPageActivity2_.class.getName(), started.getComponent().getClassName());
        assertNotNull(from.getPackageManager().resolveActivity(started, 0));
    }
}
