package com.dalveren.app.ui.auth2.login.v2;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

@RunWith(ShopeeAppTestRunner.class)
@Config(application = ShopeeApplication.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class LoginSignUpActivity_Test {

    /** Login by phone (v2): the login button stays off until a phone number is typed. */
    @Test
    public void loginTurnsOnOnceAPhoneNumberIsTyped() {
        LoginSignUpBaseActivity activity = Robolectric.buildActivity(LoginSignUpActivity_.class,
                new Intent().putExtra("fromSource", "home")).setup().get();
        PhoneLoginView view = (PhoneLoginView) activity.loginView;
        assertFalse(view.btnLogin.isEnabled());

        view.sppPhoneNumberLayout.getEditText().setText("0912345678");
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(view.btnLogin.isEnabled());
    }
}
