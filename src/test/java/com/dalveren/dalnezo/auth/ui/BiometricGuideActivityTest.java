package com.dalveren.dalnezo.auth.ui;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** The biometric guide, once the pay SDK is set up at launch: its tips and the activate button. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class BiometricGuideActivityTest {

    @Test
    public void theGuideOffersToActivateBiometrics() {
        Device device = new Device();
        device.launch();

        String s0 = device.step("open com.dalveren.dalnezo.auth.ui.BiometricGuideActivity") + device.step("wait 2000");
        assertThat(s0, containsString("-> start com.dalveren.dalnezo.auth.ui.BiometricGuideActivity"));
        assertThat(s0, containsString("PButton #use_button \"Activate biometrics\""));
    }
}
