package com.dalveren.addon.authentication.bridge.react;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** GALogin as JavaScript calls it in the classic instance. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class RNLoginModuleTest {

    @Test
    public void autoLoginIsNotSupportedInThisApp() {
        Device device = new Device();
        device.launch();

        assertThat(device.step("rn GALogin.triggerAutoLogin [0, \"{}\"]"), containsString("Not supported in ShopeePay APP."));
    }

    @Test
    public void theLoginScreenAskedFromAnotherViewFails() {
        Device device = new Device();
        device.launch();

        assertThat(device.step("rn GALogin.showLoginScreen [999, \"{}\"]"), containsString("promise resolved: [\"{\\\"error\\\":1}\"]"));
    }
}
