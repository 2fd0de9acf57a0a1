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
public class PlantSeedBridgeTest {

    @Test
    public void theSeedIsVerifiedWithTheUidAndSessionAndAMissingFieldIsCodeTwo() {
        Application app = RuntimeEnvironment.getApplication();
        List<String> calls = new ArrayList<>();
        DigitalSignatureProvider provider = Fakes.of(DigitalSignatureProvider.class, (method, args) -> {
            calls.add(method + (args.length > 0 && args[0] instanceof String ? ":" + args[0] : ""));
            switch (method) {
                case "isSupported": return true;
                case "verifySignature": return "u-1".equals(args[0]) && "s-1".equals(args[1]) && "seed".equals(args[2]);
                default: return null;
            }
        });
        WebBridgeProbe page = new WebBridgeProbe(app);

        JsonObject missing = page.callJson(new PlantSeedBridge(app, provider), "{\"uid\":\"u-1\",\"sessionId\":\"s-1\"}");
        JsonObject answer = page.callJson(new PlantSeedBridge(app, provider), "{\"uid\":\"u-1\",\"sessionId\":\"s-1\",\"seed\":\"seed\"}");

        assertEquals(2, missing.get("error").getAsInt());
        assertEquals(0, answer.get("error").getAsInt());
        assertTrue(answer.getAsJsonObject("data").get("success").getAsBoolean());
        assertTrue(calls.contains("verifySignature:u-1"));
    }
}
