package com.dalveren.addon.biometricauth2.bridge.react;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** GABiometricAuth2 as JavaScript calls it in the classic instance. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class RNBiometricAuth2ModuleTest {

    @Test
    public void aUserWithoutBiometricIsNotEnabledAndANonNumericIdIsRefused() {
        Device device = new Device();
        device.launch();

        assertThat(device.step("rn GABiometricAuth2.isBiometricEnabled [\"12345\"]"), containsString("{\\\"data\\\":{\\\"result\\\":false},\\\"error\\\":0"));
        assertThat(device.step("rn GABiometricAuth2.isBiometricEnabled [\"u1\"]"), containsString("NumberFormatException"));
    }
}
