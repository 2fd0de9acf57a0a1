package com.dalveren.addons.sspauthsdk.bridge.react;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** SSPRNAuthSDK as JavaScript calls it in the classic instance. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class SSPRNAuthSDKModuleTest {

    @Test
    public void biometricIsAvailableAndAVerifyWithoutParametersRefused() {
        Device device = new Device();
        device.launch();

        assertThat(device.step("rn SSPRNAuthSDK.isBiometricAvailable [1]"), containsString("{\\\"isAvailable\\\":true}"));
        assertThat(device.step("rn SSPRNAuthSDK.verifyFlow [1, \"{}\"]"), containsString("Invalid parameters."));
        assertThat(device.step("rn SSPRNAuthSDK.verifyFlow [1, \"\"]"), containsString("param error"));
    }
}
