package com.dalveren.app.ui.auth2.login.spp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.beeasy.toppay.R;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.ui.auth2.login.LoginActivity_;
import com.dalveren.app.ui.auth2.signup2.SignUpActivity_;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

@RunWith(ShopeeAppTestRunner.class)
@Config(application = ShopeeApplication.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class SppLoginActivity_Test {

    /** The login landing page's "sign up with mobile number" opens the phone sign-up page. */
    @Test
    public void signUpWithAMobileNumberOpensTheSignUpPage() {
        SppLoginActivity activity = Robolectric.buildActivity(SppLoginActivity_.class).setup().get();

        activity.findViewById(R.id.btn_signup_with_mobile_number).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SignUpActivity_.class.getName(), started.getComponent().getClassName());
    }

    /** The landing page's SMS login opens the login page, a declared screen the system can open. */
    @Test
    public void smsLoginOpensTheLoginPage() {
        SppLoginActivity activity = Robolectric.buildActivity(SppLoginActivity_.class).setup().get();

        activity.getContentView().launchSmsLogin();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity_.class.getName(), started.getComponent().getClassName());
        assertNotNull(activity.getPackageManager().resolveActivity(started, 0));
    }
}
