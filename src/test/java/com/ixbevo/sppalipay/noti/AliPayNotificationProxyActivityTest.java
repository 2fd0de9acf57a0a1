package com.ixbevo.sppalipay.noti;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** The payment notification proxy, as a notification opens it, with no payload closes. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class AliPayNotificationProxyActivityTest {

    @Test
    public void noPayloadClosesTheProxy() {
        Device device = new Device();
        device.launch();

        String s0 = device.step("open com.ixbevo.sppalipay.noti.AliPayNotificationProxyActivity");
        assertThat(s0, containsString("-> start com.ixbevo.sppalipay.noti.AliPayNotificationProxyActivity"));
        assertThat(s0, containsString("<- finished com.ixbevo.sppalipay.noti.AliPayNotificationProxyActivity"));
    }
}
