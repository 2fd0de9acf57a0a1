package com.dalveren.app.ui.proxy;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/**
 * JavaScript's WebAuthnBridge.launchUrl opens the browser and waits; the browser's return opens the proxy, which
 * hands what it got to the waiting promise and closes (here a return with no callback data).
 */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class WebAuthnProxyActivityTest {

    @Test
    public void theBrowsersReturnWithNoDataAnswersTheWaitingCall() {
        Device device = new Device();
        device.launch();

        device.step("rn WebAuthnBridge.launchUrl [\"{\\\"url\\\":\\\"https://127.0.0.1/auth\\\"}\"]");
        String s0 = device.step("open com.dalveren.app.ui.proxy.WebAuthnProxyActivity");
        assertThat(s0, containsString("-> start com.dalveren.app.ui.proxy.WebAuthnProxyActivity"));
        assertThat(s0, containsString("<- finished com.dalveren.app.ui.proxy.WebAuthnProxyActivity"));
        assertThat(s0, containsString("promise resolved: [\"{\\\"error\\\":1,\\\"errorMessage\\\":\\\"NO_DATA: No callback data received\\\"}\"]"));
    }
}
