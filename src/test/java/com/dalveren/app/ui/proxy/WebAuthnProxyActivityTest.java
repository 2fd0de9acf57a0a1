package com.dalveren.app.ui.proxy;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** The web authentication proxy with no request closes. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class WebAuthnProxyActivityTest {

    @Test
    public void noRequestClosesTheProxy() {
        Device device = new Device();
        device.launch();

        String s0 = device.step("open com.dalveren.app.ui.proxy.WebAuthnProxyActivity");
        assertThat(s0, containsString("-> start com.dalveren.app.ui.proxy.WebAuthnProxyActivity"));
        assertThat(s0, containsString("<- finished com.dalveren.app.ui.proxy.WebAuthnProxyActivity"));
    }
}
