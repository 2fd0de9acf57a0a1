package com.dalveren.react.sdkv2.bridge.modules.ui.googlepay;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.dalveren.addon.testing.TestReactHostActivity;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.shopee.react.bridge.ReactApplicationContext;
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
    static ReactApplicationContext context;

    /** A host that hands its activity results to the React context, as the app's React screens do. */
    public static class ResultHost extends TestReactHostActivity {
        @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            context.onActivityResult(this, requestCode, resultCode, data);
        }
    }

    @Test
    public void requestPaymentResolvesWithTheWalletFailureThatComesBackAsTheActivityResult() {
        context = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        context.onHostResume(Robolectric.buildActivity(ResultHost.class).setup().get());
        GooglePayModule module = new GooglePayModule(context, WalletConstants.ENVIRONMENT_TEST, 33);
        Object[] result = new Object[1];

        module.googlePayRequestPayment(TestReactHostActivity.REACT_TAG, "{\"requestJson\":{\"apiVersion\":2}}",
                new PromiseImpl(args -> result[0] = args[0], null));
        ShadowLooper.idleMainLooper();

        String answer = String.valueOf(result[0]);
        assertTrue(answer, answer.contains("\"error\":0"));
        assertTrue(answer, answer.contains("\"responseStatusCode\":" + WalletConstants.ERROR_CODE_SERVICE_UNAVAILABLE));
    }
}
