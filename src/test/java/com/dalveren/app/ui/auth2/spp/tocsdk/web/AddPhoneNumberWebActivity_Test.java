package com.dalveren.app.ui.auth2.spp.tocsdk.web;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

@RunWith(ShopeeAppTestRunner.class)
@Config(application = ShopeeApplication.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class AddPhoneNumberWebActivity_Test {

    /** The screen opens the account's phone-binding page in its web view, with scripts on for its bridge. */
    @Test
    public void theScreenOpensThePhoneBindingPage() {
        AddPhoneNumberWebActivity activity = Robolectric.buildActivity(AddPhoneNumberWebActivity_.class).setup().get();

        String url = shadowOf(activity.webView).getLastLoadedUrl();
        assertTrue(url, url.contains("/user/account/phone?is_from_app=true"));
        assertTrue(activity.webView.getSettings().getJavaScriptEnabled());
    }
}
