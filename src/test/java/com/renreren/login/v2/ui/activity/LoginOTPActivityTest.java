package com.renreren.login.v2.ui.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.beeasy.toppay.R;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

@RunWith(ShopeeAppTestRunner.class)
@Config(application = ShopeeApplication.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class LoginOTPActivityTest {

    @Test
    public void theCodeScreenShowsThePhoneTheCodeWasSentTo() {
        // As DispatchObserver starts it once the code is sent.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginOTPActivity.class)
                .putExtra("user_login_token", "login-token")
                .putExtra("display_phone_number", "+66 81 234 5678")
                .putExtra("encrypted_phone_number", "enc-phone")
                .putExtra("LOGIN_OTP_NEED_PRE_LOGIN", true)
                .putExtra("LOGIN_OTP_TERMS", new ArrayList<>());

        LoginOTPActivity activity = Robolectric.buildActivity(LoginOTPActivity.class, intent).setup().get();

        assertEquals("+66 81 234 5678", ((TextView) activity.findViewById(R.id.tvPhoneNumber)).getText().toString());
        assertEquals("login-token", activity.loginToken);
    }
}
