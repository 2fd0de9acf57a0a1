package com.dalveren.app.ui.webview.simpleweb;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** The simple web screen, as its route opens it: its toolbar, back and forward disabled; back closes it. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class SimpleWebActivityTest {

    @Test
    public void theRouteShowsTheToolbarAndBackClosesIt() {
        Device device = new Device();
        device.launch();
        device.step("tap btn_not_now");

        String s0 = device.step("rn GANavigator.navigateAppRL [0, \"n/SIMPLE_WEB_PAGE\", \"{\\\"url\\\":\\\"http://127.0.0.1/\\\"}\"]");
        assertThat(s0, containsString("-> start com.dalveren.app.ui.webview.simpleweb.SimpleWebPageActivity_"));
        assertThat(s0, containsString("#back_button desc=\"Back\" [disabled]"));
        assertThat(s0, containsString("#refresh_button desc=\"Refresh\""));

        String s1 = device.step("back");
        assertThat(s1, containsString("<- finished com.dalveren.app.ui.webview.simpleweb.SimpleWebPageActivity_"));
    }
}
