package com.dalveren.addon.biometricauth.bridge.react;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** GABiometricAuth as JavaScript calls it in the classic instance. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class RNBiometricAuthModuleTest {

    @Test
    public void theDeviceIsCheckedAndAnUnknownKeyIsNotFound() {
        Device device = new Device();
        device.launch();

        assertThat(device.step("rn GABiometricAuth.biometricDeviceAvailability [0, \"{}\"]"), containsString("{\\\"data\\\":{\\\"status\\\":0},\\\"error\\\":0"));
        assertThat(device.step("rn GABiometricAuth.biometricGetValue [0, \"{\\\"key\\\":\\\"k\\\"}\"]"), containsString("Key k not found."));
    }
}
