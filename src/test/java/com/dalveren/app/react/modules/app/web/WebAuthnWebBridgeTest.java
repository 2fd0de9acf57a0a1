package com.dalveren.app.react.modules.app.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.dalveren.addon.testing.WebBridgeProbe;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebAuthnWebBridgeTest {

    @Test
    public void theUrlOpensInTheBrowserAndItsRedirectAnswersThePage() {
        Application app = RuntimeEnvironment.getApplication();
        WebBridgeProbe page = new WebBridgeProbe(app);

        JsonObject before = page.callJson(new WebAuthnWebBridge(app), "{\"url\":\"https://auth.example.test/webauthn?challenge=abc\"}");
        assertNull(before);
        Intent browser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://auth.example.test/webauthn?challenge=abc", browser.getDataString());

        // The browser's redirect comes back through WebAuthnProxyActivity, which hands it to the pending callback.
        WebAuthnCallbackHolder.pendingCallback.onSuccess("app://webauthn?credential=xyz");
        JsonObject answer = page.lastAnswer();
        assertEquals(0, answer.get("error").getAsInt());
        assertEquals("app://webauthn?credential=xyz", answer.get("data").getAsString());
    }
}
