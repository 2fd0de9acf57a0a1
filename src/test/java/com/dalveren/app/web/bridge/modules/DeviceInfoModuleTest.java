package com.dalveren.app.web.bridge.modules;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Build;

import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.ui.webview.WebPageActivity_;
import com.dalveren.app.ui.webview.WebViewActivity;
import com.dalveren.app.util.WebPageIntents;
import com.dalveren.app.web.WebPageData;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(ShopeeAppTestRunner.class)
@Config(application = ShopeeApplication.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class DeviceInfoModuleTest {

    @Test
    public void thePagesRequestIsAnsweredWithTheDeviceInfo() {
        Intent intent = WebPageIntents.createWebPageIntent(RuntimeEnvironment.getApplication(), "https://pay.example.test/kyc").get();
        WebPageActivity_ screen = Robolectric.buildActivity(WebPageActivity_.class, intent).setup().get();
        // The old bridge's page view, filled by the screen's component as the app fills it.
        WebViewActivity page = new WebViewActivity(screen);
        screen.presenter.injectWebViewActivity(page);
        page.onFinishInflate();
        DeviceInfoModule module = null;
        for (Object m : page.mSimpleWebBridge.modules) {
            module = m instanceof DeviceInfoModule ? (DeviceInfoModule) m : module;
        }
        WebPageData request = new WebPageData();
        request.webViewId = String.valueOf(page.hashCode());
        request.callbackId = "cb-1";

        module.eventListener.onEvent(request);

        String js = shadowOf(page.contentView).getLastEvaluatedJavascript();
        assertTrue(js, js.contains("\"responseId\":\"cb-1\""));
        assertTrue(js, js.contains("\"deviceinfo_LF\":{"));
        assertTrue(js, js.contains("\"model\":\"" + Build.MODEL + "\""));
    }
}
