package com.dalveren.dalnezo.auth.password.ui.updatepp;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/**
 * Set PIN from the React page (SSPRNAuthSDK.setPasswordFlow) of a signed-in user: the server has no PIN for the
 * account, so the create-PIN screen opens with its bean; a weak PIN is refused, a strong one goes to its confirm step
 * and is set: the React page gets its secure token.
 */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class UpdatePasswordActivityTest {

    @Test
    public void setPasswordFlowOpensCreatePinRefusesAWeakPinAndSetsAStrongOne() {
        Device device = new Device();
        device.launch();
        device.step("tap btn_not_now");
        device.step("type login_phone_input 81234500001");
        device.step("tap login_next");
        device.step("type otpVerificationCode ${otp:81234500001}");

        String open = device.step("rn SSPRNAuthSDK.setPasswordFlow [0]");
        assertThat(open, containsString("-> start " + UpdatePasswordActivity.class.getName() + " key_set_password_bean="));
        assertThat(open, containsString("#change_psw_title \"Create PIN\""));

        String weak = pin(device, "123456");
        assertThat(weak, containsString("#change_psw_tips 360x"));

        String strong = pin(device, "246135");
        assertThat(strong, containsString("#change_psw_title_reenter \"Confirm PIN\""));
        String set = pin(device, "246135");
        assertThat(set, containsString("promise resolved: [\"{\\\"error\\\":0,\\\"data\\\":{\\\"secureToken\\\":"));
        assertThat(set, containsString("toast: PIN set up successfully"));
    }

    /** Taps the PIN's digits on the secure keyboard; what came back, until the server's answer is in. */
    private static String pin(Device device, String digits) {
        StringBuilder out = new StringBuilder();
        for (String digit : digits.split("")) {
            out.append(device.step("tap " + digit));
        }
        return out.append(device.step("wait 1000")).toString();
    }
}
