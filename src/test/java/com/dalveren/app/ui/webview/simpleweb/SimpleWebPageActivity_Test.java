package com.dalveren.app.ui.webview.simpleweb;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** The simple web page, opened by the SIMPLE_WEB_PAGE route with its url; with no url the route shows the app's error. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class SimpleWebPageActivity_Test {

    @Test
    public void theRouteOpensThePageOfTheUrlAndRefusesNoUrl() {
        Device device = new Device();
        device.launch();

        String s0 = device.step("rn GANavigator.navigateAppRL [0, \"n/SIMPLE_WEB_PAGE\", \"{\\\"url\\\":\\\"http://127.0.0.1/a\\\"}\"]");
        assertThat(s0, containsString("-> start com.dalveren.app.ui.webview.simpleweb.SimpleWebPageActivity_"));
        assertThat(s0, containsString("url=http://127.0.0.1/a"));

        String s1 = device.step("rn GANavigator.navigateAppRL [0, \"n/SIMPLE_WEB_PAGE\", \"{}\"]");
        assertThat(s1, containsString("toast: Feature not available"));
    }
}
