package com.dalveren.app.ui.auth2.login;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
public class LoginActivityBaseTest {

    /** Login by phone: the login button stays off until a phone number is typed. */
    @Test
    public void loginTurnsOnOnceAPhoneNumberIsTyped() {
        LoginActivityBase activity = Robolectric.buildActivity(LoginActivityBase.class).setup().get();
        PhoneLoginView view = activity.loginView2;
        assertFalse(view.btnLogin.isEnabled());

        view.sppPhoneNumberLayout.getEditText().setText("0912345678");
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(view.btnLogin.isEnabled());
    }
}
