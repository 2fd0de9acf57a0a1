package com.dalveren.app.react.modules.app.securitycaptcha;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** GASecurityCaptcha in the app's classic instance. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class SecurityCaptchaModuleTest {

    @Test
    public void noCaptchaIsShowing() {
        Device device = new Device();
        device.launch();

        assertThat(device.step("rn GASecurityCaptcha.isOnCaptcha [\"{}\"]"), containsString("promise resolved: [\"{\\\"data\\\":{\\\"result\\\":false},\\\"error\\\":0,\\\"errorMessage\\\":\\\"\\\"}\"]"));
    }
}
