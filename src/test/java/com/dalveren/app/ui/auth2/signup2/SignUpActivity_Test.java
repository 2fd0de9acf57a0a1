package com.dalveren.app.ui.auth2.signup2;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** The sign-up screen, opened by the SIGNUP route: the phone form with Continue disabled until a number is typed. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class SignUpActivity_Test {

    @Test
    public void theSignupRouteOpensThePhoneForm() {
        Device device = new Device();
        device.launch();

        String s0 = device.step("rn GANavigator.navigateAppRL [0, \"n/SIGNUP\", \"{}\"]");
        assertThat(s0, containsString("-> start com.dalveren.app.ui.auth2.signup2.SignUpActivity_ apprl=n/SIGNUP"));
        assertThat(s0, containsString("#sppPhoneNumberLayout"));
        assertThat(s0, containsString("#btnContinue [disabled]"));
    }
}
