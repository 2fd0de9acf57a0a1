package com.dalveren.addon.digitalsignature.bridge.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dalveren.addon.digitalsignature.DigitalSignatureProvider;
import com.dalveren.addon.testing.Fakes;
import com.dalveren.addon.testing.WebBridgeProbe;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InitSoftTokenBridgeTest {

    @Test
    public void theSessionIdIsHashedIntoTheSoftTokenAndAMissingOneIsCodeTwo() {
        Application app = RuntimeEnvironment.getApplication();
        List<String> calls = new ArrayList<>();
        DigitalSignatureProvider provider = Fakes.of(DigitalSignatureProvider.class, (method, args) -> {
            calls.add(method + (args.length > 0 && args[0] instanceof String ? ":" + args[0] : ""));
            switch (method) {
                case "isSupported": return true;
                case "hashData": return "h(" + args[0] + ")";
                default: return null;
            }
        });
        WebBridgeProbe page = new WebBridgeProbe(app);

        JsonObject missing = page.callJson(new InitSoftTokenBridge(app, provider), "{}");
        JsonObject answer = page.callJson(new InitSoftTokenBridge(app, provider), "{\"sessionId\":\"s-1\"}");

        assertEquals(2, missing.get("error").getAsInt());
        assertEquals("Session ID missing", missing.get("errorMessage").getAsString());
        assertEquals(0, answer.get("error").getAsInt());
        assertEquals("h(s-1)", answer.getAsJsonObject("data").get("ret").getAsString());
        assertTrue(calls.contains("hashData:s-1"));
    }
}
