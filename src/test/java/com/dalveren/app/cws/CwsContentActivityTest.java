package com.dalveren.app.cws;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** The payment confirmation, opened by the SPP_P2M_CONFIRM_PAGE route with the scanned code. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class CwsContentActivityTest {

    @Test
    public void theConfirmRouteOpensThePageWithTheCode() {
        Device device = new Device();
        device.launch();

        String s0 = device.step("rn GANavigator.navigateAppRL [0, \"n/SPP_P2M_CONFIRM_PAGE\", \"{\\\"qrCode\\\":\\\"000201\\\"}\"]");
        assertThat(s0, containsString("-> start com.dalveren.app.cws.CwsContentActivity"));
        assertThat(s0, containsString("\"qrCode\":\"000201\""));
        assertThat(s0, containsString("AppCompatButton #btnPayNow"));
    }
}
