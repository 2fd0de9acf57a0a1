package com.dalveren.app.ui.auth2.biometric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
public class BiometricLoginActivityTest {

    /** A device without a sensor or key takes "Set up later": the time is stored for the user and the page closes cancelled. */
    @Test
    public void setUpLaterStoresTheTimeAndClosesCancelled() {
        BiometricLoginActivity activity = Robolectric.buildActivity(BiometricLoginActivity.class).setup().get();
        long before = System.currentTimeMillis();

        activity.findViewById(R.id.btnSetUpLater).performClick();

        long saved = BiometricStorage.storeForUser(activity.biometricView.getUserInfo().getUserId())
                .getLong("KEY_ENABLE_PROMPT_SET_UP_LATER_TIME", 0L);
        assertTrue(saved >= before);
        assertTrue(activity.isFinishing());
        assertEquals(0, shadowOf(activity).getResultCode());
    }
}
