package com.dalveren.app.react.modules.app.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.dalveren.rncompat.compat.ReactApplicationCompatContext;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebAuthnBridgeTest {

    @Test
    public void launchUrlOpensTheBrowserAndResolvesWithTheRedirectsError() {
        Application app = RuntimeEnvironment.getApplication();
        ReactApplicationContext bridge = new ReactApplicationContext(app);
        bridge.onHostResume(Robolectric.buildActivity(Activity.class).setup().get());
        WebAuthnBridge module = new WebAuthnBridge(new ReactApplicationCompatContext(bridge));
        Object[] result = new Object[1];

        module.launchUrl("{\"url\":\"https://auth.example.test/webauthn\",\"showTitle\":false}",
                new PromiseImpl(args -> result[0] = args[0], null));
        assertNull(result[0]);
        Intent browser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://auth.example.test/webauthn", browser.getDataString());

        // A redirect without data comes back through WebAuthnProxyActivity as NO_DATA.
        WebAuthnCallbackHolder.pendingCallback.onError("NO_DATA", "No callback data received");
        assertEquals("{\"error\":1,\"errorMessage\":\"NO_DATA: No callback data received\"}", result[0]);
    }
}
