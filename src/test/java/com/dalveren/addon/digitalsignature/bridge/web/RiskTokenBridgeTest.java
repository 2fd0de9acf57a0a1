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
public class RiskTokenBridgeTest {

    @Test
    public void theDeviceSeedIsAnsweredAsTheFingerprint() {
        Application app = RuntimeEnvironment.getApplication();
        List<String> calls = new ArrayList<>();
        DigitalSignatureProvider provider = Fakes.of(DigitalSignatureProvider.class, (method, args) -> {
            calls.add(method + (args.length > 0 && args[0] instanceof String ? ":" + args[0] : ""));
            switch (method) {
                case "getDeviceSeed": return "seed-42";
                default: return null;
            }
        });
        WebBridgeProbe page = new WebBridgeProbe(app);

        JsonObject answer = page.call(new RiskTokenBridge(app, provider), null);

        assertEquals(0, answer.get("error").getAsInt());
        assertEquals("seed-42", answer.getAsJsonObject("data").get("fingerprint").getAsString());
        assertEquals(1, calls.size());
    }
}
