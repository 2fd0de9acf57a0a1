package com.dalveren.addon.permissions.bridge.react;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** GAAppPermission as JavaScript calls it in the classic instance, on the home screen that hosts it. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class RNPermissionModuleTest {

    @Test
    public void aRequestIsAnsweredAsTheUserAllowsOrDeniesThePrompt() {
        Device device = new Device();
        device.launch();
        device.step("type login_phone_input 81234567890");
        device.step("tap login_next");
        device.step("type otpVerificationCode ${otp:81234567890}");

        assertThat(device.step("rn GAAppPermission.requestAppPermission [0, \"{\\\"permissionList\\\":[\\\"camera\\\"]}\"]"),
                containsString("permission prompt for com.dalveren.app.ui.home.HomeActivity_ (request 1231): android.permission.CAMERA"));
        assertThat(device.step("allow"), containsString("\\\"resultList\\\":[true],\\\"authorizationStatuses\\\":[1]"));
        assertThat(device.step("rn GAAppPermission.checkAppPermission [0, \"{\\\"permissionList\\\":[\\\"camera\\\"]}\"]"), containsString("\\\"resultList\\\":[true]"));

        device.step("rn GAAppPermission.requestAppPermission [0, \"{\\\"permissionList\\\":[\\\"contact\\\"]}\"]");
        assertThat(device.step("deny"), containsString("\\\"resultList\\\":[false],\\\"authorizationStatuses\\\":[0]"));
    }
}
