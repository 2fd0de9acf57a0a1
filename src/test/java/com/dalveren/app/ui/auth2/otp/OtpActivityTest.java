package com.dalveren.app.ui.auth2.otp;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** The OTP screen with no phone closes. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class OtpActivityTest {

    @Test
    public void noPhoneClosesTheScreen() {
        Device device = new Device();
        device.launch();

        String s0 = device.step("open com.dalveren.app.ui.auth2.otp.OtpActivity");
        assertThat(s0, containsString("-> start com.dalveren.app.ui.auth2.otp.OtpActivity"));
        assertThat(s0, containsString("<- finished com.dalveren.app.ui.auth2.otp.OtpActivity"));
    }
}
