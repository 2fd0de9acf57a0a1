package com.dalveren.web.sdk.bridge.module.googlepay;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.webkit.WebView;

import com.dalveren.web.sdk.bridge.internal.WebEventEmitter;
import com.dalveren.web.sdk.bridge.protocol.googlepay.GooglePayAvailabilityRequest;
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
public class GooglePayAvailabilityBridgeTest {

    @Test
    public void withoutPlayServicesThePageIsToldGooglePayIsNotAvailable() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WebView webView = new WebView(activity);
        WebEventEmitter emitter = new WebEventEmitter();
        emitter.view = new WeakReference<>(webView);
        GooglePayAvailabilityBridge bridge =
                new GooglePayAvailabilityBridge(activity, WalletConstants.ENVIRONMENT_TEST);
        bridge.onAttachView(webView, emitter);
        bridge.onShowView();

        GooglePayAvailabilityRequest request = new GooglePayAvailabilityRequest(
                JsonParser.parseString("{\"apiVersion\":2,\"apiVersionMinor\":0}").getAsJsonObject());
        bridge.onBridgeCalled("cb-1", request);
        shadowOf(Looper.getMainLooper()).idle();

        String js = shadowOf(webView).getLastEvaluatedJavascript();
        assertTrue(js, js.contains("\"responseId\":\"cb-1\""));
        assertTrue(js, js.contains("\"error\":0"));
        assertTrue(js, js.contains("\"availabilityStatus\":0"));
    }
}
