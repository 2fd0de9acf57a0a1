package com.dalveren.react.sdk.bridge.modules.ui.googlepay;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dalveren.addon.testing.TestReactHostActivity;
import com.dalveren.rncompat.compat.ReactApplicationCompatContext;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactApplicationContext;
import com.google.android.gms.wallet.WalletConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GooglePayModuleTest {

    @Test
    public void availabilityWithoutPlayServicesAnswersNotAvailable() {
        ReactApplicationContext bridge = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        bridge.onHostResume(Robolectric.buildActivity(TestReactHostActivity.class).setup().get());
        GooglePayModule module = new GooglePayModule(new ReactApplicationCompatContext(bridge),
                WalletConstants.ENVIRONMENT_TEST, 33);
        Object[] result = new Object[1];

        module.googlePayAvailability("{\"requestJson\":{\"apiVersion\":2,\"apiVersionMinor\":0}}",
                new PromiseImpl(args -> result[0] = args[0], null));
        ShadowLooper.idleMainLooper();

        String answer = String.valueOf(result[0]);
        assertTrue(answer, answer.contains("\"error\":0"));
        assertTrue(answer, answer.contains("\"availabilityStatus\":0"));
    }
}
