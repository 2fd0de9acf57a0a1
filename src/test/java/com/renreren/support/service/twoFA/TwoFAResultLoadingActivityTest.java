package com.renreren.support.service.twoFA;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** The two-factor result loading screen, opened by the SPP_LOGIN_LOADING_PAGE route. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class TwoFAResultLoadingActivityTest {

    @Test
    public void theLoginLoadingRouteOpensTheLoadingScreen() {
        Device device = new Device();
        device.launch();

        String s0 = device.step("rn GANavigator.navigateAppRL [0, \"n/SPP_LOGIN_LOADING_PAGE\", \"{}\"]");
        assertThat(s0, containsString("-> start com.renreren.support.service.twoFA.TwoFAResultLoadingActivity"));
        assertThat(s0, containsString("now on com.renreren.support.service.twoFA.TwoFAResultLoadingActivity"));
        assertThat(s0, containsString("#top_bar_container"));
    }
}
