package com.dalveren.dalnezo.auth.password.ui.forgetpp;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;

import com.beeasy.toppay.R;
import com.dalveren.dalnezo.auth.password.model.bean.ForgetPasswordBean;

import com.ixbevo.basesdk.DalneZo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ForgetPasswordActivityTest {

    @Test
    public void aCaptchaVerificationStartsTheFlowOnTheCaptchaPage() {
        // The pay SDK's state once ShopeePayManager.init has run (its full init needs the app's trackers).
        DalneZo.Companion.getInstance().setContext(RuntimeEnvironment.getApplication());
        DalneZo.Companion.getInstance().setInitialized(true);
        ForgetPasswordBean bean = new ForgetPasswordBean();
        bean.verificationType = 2;
        // As ForgetPasswordCallback starts it for verification types 2 and 3.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ForgetPasswordActivity.class)
                .putExtra("key_forget_password_bean", bean)
                .putExtra("key_forget_password_is_downgraded", false);

        ForgetPasswordActivity activity = Robolectric.buildActivity(ForgetPasswordActivity.class, intent).setup().get();

        assertEquals(R.id.VerifyCaptchaFragment, activity.getNavController().getCurrentDestination().getId());
    }
}
