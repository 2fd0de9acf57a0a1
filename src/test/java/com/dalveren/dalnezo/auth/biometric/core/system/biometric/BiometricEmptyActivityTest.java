package com.dalveren.dalnezo.auth.biometric.core.system.biometric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.dalveren.app.serviceimpl.SpLogServiceImpl;
import com.dalveren.dalnezo.auth.biometric.core.system.BiometricCallback;
import com.dalveren.dalnezo.auth.biometric.core.system.BiometricController;
import com.dalveren.dalnezo.auth.biometric.core.system.BiometricPromptConfig;
import com.dalveren.sz.picuploadsdk.Logger2;
import com.ixbevo.basesdk.DalneZo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.security.Signature;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BiometricEmptyActivityTest {

    @Test
    public void aUserWithNoEnrolledKeyIsToldThePromptCannotStart() {
        // The app's logger, as ShopeeApplication.initializeServices sets it at start.
        Logger2.logService = new SpLogServiceImpl();
        // The pay SDK's context, as ShopeePayManager.init sets it.
        DalneZo.Companion.getInstance().setContext(RuntimeEnvironment.getApplication());
        int[] reported = {-1};
        BiometricController.getInstance().callback = new BiometricCallback() {
            @Override
            public void onSuccess(Signature signature) {
            }

            @Override
            public void onError(int code, String message) {
                reported[0] = code;
            }
        };
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        new BiometricAuthImpl(caller).authenticate(caller, new BiometricPromptConfig(), "u-1", null);
        Intent intent = shadowOf(caller).getNextStartedActivity();

        BiometricEmptyActivity activity = Robolectric.buildActivity(BiometricEmptyActivity.class, intent).setup().get();

        assertEquals(90000, reported[0]);
        assertTrue(activity.isFinishing());
    }
}
