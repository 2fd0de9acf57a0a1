package com.dalveren.dalnezo.auth.biometric.core.system.biometric;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** The empty biometric host screen opens, and closes when no prompt callback is pending. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class BiometricEmptyActivityTest {

    @Test
    public void theHostOpens() {
        Device device = new Device();
        device.launch();

        String s0 = device.step("open com.dalveren.dalnezo.auth.biometric.core.system.biometric.BiometricEmptyActivity");
        assertThat(s0, containsString("-> start com.dalveren.dalnezo.auth.biometric.core.system.biometric.BiometricEmptyActivity"));
        // Opened with no pending prompt callback, the invisible screen closes again.
        assertThat(s0, containsString("<- finished com.dalveren.dalnezo.auth.biometric.core.system.biometric.BiometricEmptyActivity"));
    }
}
