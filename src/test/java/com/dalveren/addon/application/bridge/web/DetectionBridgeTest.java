package com.dalveren.addon.application.bridge.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dalveren.addon.application.ApplicationInfoProvider;
import com.dalveren.addon.testing.Fakes;
import com.dalveren.addon.testing.WebBridgeProbe;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DetectionBridgeTest {

    @Test
    public void theDetectionAnswersTheProvidersForegroundCheckAsTheResult() {
        Application app = RuntimeEnvironment.getApplication();
        AtomicBoolean foreground = new AtomicBoolean(true);
        ApplicationInfoProvider provider = Fakes.of(ApplicationInfoProvider.class,
                (method, args) -> method.equals("isForeground") ? foreground.get() : null);
        WebBridgeProbe page = new WebBridgeProbe(app);

        JsonObject first = page.callJson(new DetectionBridge(app, provider), "{}");
        foreground.set(false);
        JsonObject second = page.callJson(new DetectionBridge(app, provider), "{}");

        assertEquals(0, first.get("error").getAsInt());
        assertTrue(first.getAsJsonObject("data").get("result").getAsBoolean());
        assertFalse(second.getAsJsonObject("data").get("result").getAsBoolean());
    }
}
