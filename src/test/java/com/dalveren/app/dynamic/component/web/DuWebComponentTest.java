package com.dalveren.app.dynamic.component.web;

import static org.junit.Assert.assertEquals;

import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.ui.home.HomeActivity;
import com.dalveren.app.ui.home.HomeActivity_;
import com.dalveren.react.testing.ShadowMMKV;
import com.google.gson.JsonObject;
import com.ixbevo.dynamic.base.DUContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.util.Collections;

@RunWith(ShopeeAppTestRunner.class)
@Config(application = ShopeeApplication.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class DuWebComponentTest {

    /** A param value with reserved characters reaches the page as one encoded query value. */
    @Test
    public void aParamValueIsEncodedInThePageAddress() {
        ShopeeApplication app = ShopeeApplication.getInstance();
        DUContext duContext = new DUContext(app, "web_test", "web_test");
        DuWebComponent component = new DuWebComponent(duContext);
        component.setSrc("https://example.com/a.html");
        JsonObject params = new JsonObject();
        params.addProperty("q", "a&b=c d");
        component.setParams(params);
        // The home hosts the web widget and gives its views their component.
        HomeActivity home = Robolectric.buildActivity(HomeActivity_.class).setup().get();
        DuWebView view = new DuWebView(home, duContext);
        component.setView(view);

        component.onAttributesBind(Collections.emptyMap(), null);

        assertEquals("https://example.com/a.html?q=a%26b%3Dc%20d", view.getDuWebView().model.getUrl());
    }
}
