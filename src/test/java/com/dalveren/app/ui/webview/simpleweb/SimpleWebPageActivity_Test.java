package com.dalveren.app.ui.webview.simpleweb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

@RunWith(ShopeeAppTestRunner.class)
@Config(application = ShopeeApplication.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class SimpleWebPageActivity_Test {

    /** The page loads the url its caller names, as the app's web view (user agent " ShopeePay"). */
    @Test
    public void thePageLoadsTheUrlItIsStartedWith() {
        Intent intent = new Intent().putExtra("url", "https://help.example/faq").putExtra("navbar", "Help");
        SimpleWebPageActivity_ activity = Robolectric.buildActivity(SimpleWebPageActivity_.class, intent).setup().get();

        assertEquals("https://help.example/faq", shadowOf(activity.webView.webView).getLastLoadedUrl());
        assertTrue(activity.webView.webView.getSettings().getUserAgentString().contains(" ShopeePay locale="));
    }
}
