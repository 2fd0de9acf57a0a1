package com.dalveren.app.ui.webview.simpleweb;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** The simple web screen: its web view and its toolbar, back and forward disabled. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class SimpleWebActivityTest {

    @Test
    public void theScreenShowsTheToolbar() {
        Device device = new Device();
        device.launch();

        String s0 = device.step("open com.dalveren.app.ui.webview.simpleweb.SimpleWebActivity");
        assertThat(s0, containsString("-> start com.dalveren.app.ui.webview.simpleweb.SimpleWebActivity"));
        assertThat(s0, containsString("WebView #webView"));
        assertThat(s0, containsString("#back_button desc=\"Back\" [disabled]"));
    }
}
