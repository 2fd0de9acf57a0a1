package com.dalveren.app.ui.auth2.signup;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.beeasy.toppay.R;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.data.viewmodel.UserData;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

@RunWith(ShopeeAppTestRunner.class)
@Config(application = ShopeeApplication.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class BasicSignUpActivityTest {

    /** "Use a different phone number" closes the failure page, back to the number input. */
    @Test
    public void useADifferentNumberClosesThePage() {
        UserData user = new UserData();
        user.setPhoneNumber("84901234567");
        BasicSignUpActivity activity = Robolectric.buildActivity(ReclaimPhoneFailureActivity_.class,
                new Intent().putExtra("userData", user)).setup().get();

        activity.findViewById(R.id.btnUseDifferentPhoneNumber).performClick();

        assertTrue(activity.isFinishing());
    }
}
