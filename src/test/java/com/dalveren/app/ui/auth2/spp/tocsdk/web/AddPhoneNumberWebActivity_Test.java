package com.dalveren.app.ui.auth2.spp.tocsdk.web;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.CoreMatchers.is;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** The add-phone-number web screen shows its web view. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class AddPhoneNumberWebActivity_Test {

    @Test
    public void theScreenShowsItsWebView() {
        Device device = new Device();
        device.launch();

        String s0 = device.step("open com.dalveren.app.ui.auth2.spp.tocsdk.web.AddPhoneNumberWebActivity_");
        assertThat(s0, containsString("-> start com.dalveren.app.ui.auth2.spp.tocsdk.web.AddPhoneNumberWebActivity_"));
        assertThat(s0, containsString("WebView #webView"));
    }

    @Test
    public void theRequestCodeIsReadFromItsOwnExtra() {
        Device device = new Device();
        device.launch();

        device.step("open com.dalveren.app.ui.auth2.spp.tocsdk.web.AddPhoneNumberWebActivity_ requestCode=7");
        assertThat(((AddPhoneNumberWebActivity_) device.top()).requestCode, is(7));
    }
}
