package com.dalveren.web.sdk.bridge.module.googlepay;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.dalveren.web.sdk.bridge.internal.WebEventEmitter;
import com.dalveren.web.sdk.bridge.protocol.googlepay.GooglePayRequestPaymentRequest;
import com.google.android.gms.wallet.WalletConstants;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.ref.WeakReference;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GooglePayRequestPaymentBridgeTest {

    /** A web page host: hands its activity results to the bridge, as the web screens do. */
    public static class HostActivity extends Activity {
        GooglePayRequestPaymentBridge bridge;

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            bridge.onActivityResult(this, requestCode, resultCode, data);
        }
    }

    @Test
    public void aPaymentThatPlayServicesCannotTakeAnswersTheWalletStatus() {
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        WebView webView = new WebView(activity);
        WebEventEmitter emitter = new WebEventEmitter();
        emitter.view = new WeakReference<>(webView);
        activity.bridge = new GooglePayRequestPaymentBridge(activity, WalletConstants.ENVIRONMENT_TEST);
        activity.bridge.onAttachView(webView, emitter);
        activity.bridge.onShowView();

        activity.bridge.onBridgeCalled("cb-2", new GooglePayRequestPaymentRequest(
                JsonParser.parseString("{\"apiVersion\":2,\"apiVersionMinor\":0}").getAsJsonObject()));
        shadowOf(Looper.getMainLooper()).idle();

        String js = shadowOf(webView).getLastEvaluatedJavascript();
        assertTrue(js, js.contains("\"responseId\":\"cb-2\""));
        assertTrue(js, js.contains("\"responseStatusCode\":" + WalletConstants.ERROR_CODE_SERVICE_UNAVAILABLE));
    }
}
