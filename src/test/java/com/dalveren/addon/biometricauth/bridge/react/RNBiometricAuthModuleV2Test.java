package com.dalveren.addon.biometricauth.bridge.react;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.RootTags;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** GABiometricAuth in the fork's V2 instance. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class RNBiometricAuthModuleV2Test {

    @Test
    public void theDeviceIsCheckedAndAnUnknownKeyIsNotFound() {
        Device device = new Device();
        device.launch();

        String opened = device.step("rn2 GABiometricAuth.biometricDeviceAvailability [999, \"{}\"]");
        assertThat(opened, containsString("ReactRootView #"));
        int tag = RootTags.of(opened);
        assertThat(device.step("rn2 GABiometricAuth.biometricDeviceAvailability [" + tag + ", \"{}\"]"), containsString("{\\\"data\\\":{\\\"status\\\":0},\\\"error\\\":0"));
        assertThat(device.step("rn2 GABiometricAuth.biometricDeleteValue [" + tag + ", \"{\\\"key\\\":\\\"k\\\"}\"]"), containsString("Key k not found."));
    }
}
