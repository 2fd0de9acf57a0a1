package com.dalveren.app.ui.auth2.ivs;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** The IVS login, opened by the IVS_LOGIN route: its proxy hands over to the React IVS home page. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class IvsHomeActivityTest {

    @Test
    public void theIvsRouteOpensTheReactIvsHome() {
        Device device = new Device();
        device.launch();

        String s0 = device.step("rn GANavigator.navigateAppRL [0, \"n/IVS_LOGIN\", \"{}\"]");
        assertThat(s0, containsString("-> start com.dalveren.app.ui.auth2.ivs.IvsLoginProxyActivity_"));
        assertThat(s0, containsString("moduleName=@shopee-rn/spp-entrance/IVS_HOME"));
    }
}
