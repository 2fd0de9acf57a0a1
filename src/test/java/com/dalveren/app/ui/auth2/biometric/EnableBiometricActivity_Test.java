package com.dalveren.app.ui.auth2.biometric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.beeasy.toppay.R;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

@RunWith(ShopeeAppTestRunner.class)
@Config(application = ShopeeApplication.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class EnableBiometricActivity_Test {

    /** Enable opens the biometric prompt to enrol (prompt type 1) for the current user. */
    @Test
    public void enableOpensTheEnrolPrompt() {
        EnableBiometricActivity_ activity = Robolectric.buildActivity(EnableBiometricActivity_.class).setup().get();

        activity.findViewById(R.id.btnEnable).performClick();

        Intent prompt = shadowOf(activity).getNextStartedActivity();
        assertEquals(BiometricPromptActivity.class.getName(), prompt.getComponent().getClassName());
        assertEquals(1, prompt.getIntExtra("KEY_INPUT_PROMPT_TYPE", 0));
    }
}
