package com.dalveren.addons.esim.bridge.web;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.beeasy.toppay.start.PageWebView;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.addon.testing.WebBridgeProbe;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = {ShadowMMKV.class, PageWebView.class}, instrumentedPackages = "com.tencent.mmkv")
public class CheckEsimSupportBridgeTest {

    @Test
    public void checkESIMSupportAnswersTheHomesWebWidgetThatThisDeviceHasNoEsim() {
        Device device = WebBridgeProbe.signedInHome();
        assertThat(device.step("web checkESIMSupport {}"),
                containsString("\"responseData\":{\"data\":{\"eSIMSupported\":false},\"error\":0,\"errorMessage\":\"\"}"));
    }
}
