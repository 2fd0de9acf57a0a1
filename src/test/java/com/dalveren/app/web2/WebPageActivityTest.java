package com.dalveren.app.web2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.ui.webview.WebPageActivity_;
import com.dalveren.app.util.WebPageIntents;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(ShopeeAppTestRunner.class)
@Config(application = ShopeeApplication.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class WebPageActivityTest {

    @Test
    public void opensThePageOfTheUrlWithItsBridge() {
        Intent intent = WebPageIntents.createWebPageIntent(RuntimeEnvironment.getApplication(), "https://pay.example.test/help").get();
        WebPageActivity activity = Robolectric.buildActivity(WebPageActivity_.class, intent).setup().get();

        assertEquals("https://pay.example.test/help", shadowOf(activity.pageView.instance).getLastLoadedUrl());
        assertNotNull(activity.webBridge.handlers.get("navigateAppPath"));
    }
}
