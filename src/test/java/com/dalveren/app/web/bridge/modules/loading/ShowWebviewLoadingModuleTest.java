package com.dalveren.app.web.bridge.modules.loading;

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
public class ShowWebviewLoadingModuleTest {

    @Test
    public void showWebviewLoadingPutsTheLoadingOverTheHomeAndAnswers() {
        Device device = WebBridgeProbe.signedInHome();
        String shown = device.step("web showWebviewLoading {}");
        assertThat(shown, containsString("\"responseData\":{\"error\":0,\"errorMessage\":\"\"}"));
        assertThat(shown, containsString("SppDotsLoading 360x640"));
    }
}
