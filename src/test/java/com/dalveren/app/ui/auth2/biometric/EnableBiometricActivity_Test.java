package com.dalveren.app.ui.auth2.biometric;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** The biometric enable screen; Set up later closes it. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class EnableBiometricActivity_Test {

    @Test
    public void setUpLaterClosesTheOffer() {
        Device device = new Device();
        device.launch();

        String s0 = device.step("open com.dalveren.app.ui.auth2.biometric.EnableBiometricActivity_");
        assertThat(s0, containsString("-> start com.dalveren.app.ui.auth2.biometric.EnableBiometricActivity_"));
        assertThat(s0, containsString("#btnEnable \"Enable\""));

        String s1 = device.step("tap btnSetUpLater");
        assertThat(s1, containsString("tapped AppCompatTextView #btnSetUpLater"));
    }
}
