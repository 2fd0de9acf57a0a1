package com.dalveren.dalnezo.auth.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.beeasy.toppay.R;
import com.dalveren.dalnezo.auth.auth.model.param.ICallback;
import com.dalveren.dalnezo.auth.biometric.BiometricHelper;
import com.ixbevo.basesdk.DalneZo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BiometricGuideActivityTest {

    @Test
    public void theGuideOffersBiometricsAndBackTellsTheCallerTheUserLeft() {
        // The pay SDK's state once ShopeePayManager.init has run (its full init needs the app's trackers).
        DalneZo.Companion.getInstance().setContext(RuntimeEnvironment.getApplication());
        DalneZo.Companion.getInstance().setInitialized(true);
        int[] reported = {-1};
        BiometricHelper.getInstance().callback = new ICallback<Object>() {
            @Override
            public void onSuccess(Object result) {
            }

            @Override
            public void onError(int errorCode, int subErrorCode, String errorMsg, String subErrorMsg) {
                reported[0] = errorCode;
            }
        };
        // As BiometricGuideCallback starts it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BiometricGuideActivity.class)
                .putExtra("key_secure_token", "token-1");

        BiometricGuideActivity activity = Robolectric.buildActivity(BiometricGuideActivity.class, intent).setup().get();

        assertEquals("token-1", activity.getViewModel().getSecureToken());
        assertEquals(View.VISIBLE, activity.getBinding().useButton.getVisibility());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(7, reported[0]);
    }
}
