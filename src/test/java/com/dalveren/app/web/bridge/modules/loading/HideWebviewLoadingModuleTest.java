package com.dalveren.app.web.bridge.modules.loading;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.CoreMatchers.not;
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
public class HideWebviewLoadingModuleTest {

    @Test
    public void hideWebviewLoadingTakesTheLoadingOffTheHomeAndAnswers() {
        Device device = WebBridgeProbe.signedInHome();
        device.step("web showWebviewLoading {}");
        String hidden = device.step("web hideWebviewLoading {}");
        assertThat(hidden, containsString("\"responseData\":{\"error\":0,\"errorMessage\":\"\"}"));
        assertThat(hidden, not(containsString("SppDotsLoading")));
    }
}
