package com.dalveren.addon.bitracker.bridge.web;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.dalveren.addon.bitracker.TrackerBridge;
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
public class AutoPvBridgeTest {

    @Test
    public void thePagesPayloadIsGivenToTheTrackerAndACallWithoutOneIsDropped() {
        Application app = RuntimeEnvironment.getApplication();
        List<JsonObject> payloads = new ArrayList<>();
        TrackerBridge tracker = Fakes.of(TrackerBridge.class, (method, args) -> {
            payloads.add((JsonObject) args[0]);
            return null;
        });
        WebBridgeProbe page = new WebBridgeProbe(app);

        page.callJson(new AutoPvBridge(app, tracker), "{\"payload\":{\"page\":\"cart\"}}");
        page.callJson(new AutoPvBridge(app, tracker), "{}");

        assertEquals(1, payloads.size());
        assertEquals("cart", payloads.get(0).get("page").getAsString());
    }
}
