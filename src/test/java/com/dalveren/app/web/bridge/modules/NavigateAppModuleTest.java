package com.dalveren.app.web.bridge.modules;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.ui.webview.WebPageActivity_;
import com.dalveren.app.ui.webview.WebViewActivity;
import com.dalveren.app.util.WebPageIntents;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(ShopeeAppTestRunner.class)
@Config(application = ShopeeApplication.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class NavigateAppModuleTest {

    @Test
    public void theScreenThePageOpenedHandsItsPopDataBackToThePage() {
        Intent intent = WebPageIntents.createWebPageIntent(RuntimeEnvironment.getApplication(), "https://pay.example.test/bills").get();
        WebPageActivity_ screen = Robolectric.buildActivity(WebPageActivity_.class, intent).setup().get();
        // The old bridge's page view, filled by the screen's component as the app fills it.
        WebViewActivity page = new WebViewActivity(screen);
        screen.presenter.injectWebViewActivity(page);
        page.onFinishInflate();
        NavigateAppModule module = null;
        for (Object m : page.mSimpleWebBridge.modules) {
            module = m instanceof NavigateAppModule ? (NavigateAppModule) m : module;
        }

        module.onActivityResult(screen, 1021, Activity.RESULT_OK, new Intent().putExtra("popData", "{\"paid\":true}"));

        String js = shadowOf(page.contentView).getLastEvaluatedJavascript();
        assertTrue(js, js.contains("\"handlerName\":\"viewWillReappear\""));
        assertTrue(js, js.contains("\"paid\":true"));
    }
}
