package com.dalveren.app.ui.auth2.signup2;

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
public class SignUpActivity_Test {

    /** Sign-up by phone: Continue stays off until a phone number is typed. */
    @Test
    public void continueTurnsOnOnceAPhoneNumberIsTyped() {
        SignUpActivity activity = Robolectric.buildActivity(SignUpActivity_.class, new Intent().putExtra("fromSource", "login")).setup().get();
        PhoneSignUpView view = activity.signUpView;
        assertFalse(view.btnContinue.isEnabled());

        view.sppPhoneNumberLayout.getEditText().setText("0912345678");
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(view.btnContinue.isEnabled());
    }
}
