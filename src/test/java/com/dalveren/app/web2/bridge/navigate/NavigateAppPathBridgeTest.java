package com.dalveren.app.web2.bridge.navigate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.addon.testing.WebBridgeProbe;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.react.ReactActivity_;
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
public class NavigateAppPathBridgeTest {

    /** The wallet route opens its React page over a transparent popup, and the web page pops itself. */
    @Test
    public void navigatesToThePathOverATransparentPopupAndPopsThePage() {
        Intent intent = WebPageIntents.createWebPageIntent(RuntimeEnvironment.getApplication(), "https://pay.example.test/nfc").get();
        WebPageActivity_ page = Robolectric.buildActivity(WebPageActivity_.class, intent).setup().get();
        NavigateAppPathBridge bridge = (NavigateAppPathBridge) page.webBridge.handlers.get("navigateAppPath");

        new WebBridgeProbe(page).callJson(bridge,
                "{\"path\":\"n/shopeepay_homepage\",\"params\":\"{}\",\"popSelf\":true,\"transparentPopup\":true}");

        assertTrue(page.pageView.hasTransparentPopup);
        assertEquals(ReactActivity_.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(page.isFinishing());
    }
}
