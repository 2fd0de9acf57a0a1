package com.dalveren.app.web2.bridge.google;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.webkit.WebView;

import com.dalveren.web.sdk.bridge.internal.WebEventEmitter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.ref.WeakReference;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GooglePlayServicesAvailableModuleTest {

    @Test
    public void withoutPlayServicesThePageGetsAFailureWithTheStatus() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WebView webView = new WebView(activity);
        WebEventEmitter emitter = new WebEventEmitter();
        emitter.view = new WeakReference<>(webView);
        GooglePlayServicesAvailableModule module = new GooglePlayServicesAvailableModule(activity);
        module.onAttachView(webView, emitter);
        module.onShowView();

        module.onBridgeCalled("cb-7", (Object) null);

        String js = shadowOf(webView).getLastEvaluatedJavascript();
        assertTrue(js, js.contains("\"responseId\":\"cb-7\""));
        assertTrue(js, js.contains("\"error\":1"));
        assertTrue(js, js.contains("Play Services status: 1"));
    }
}
