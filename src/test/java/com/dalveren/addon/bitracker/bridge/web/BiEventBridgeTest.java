package com.dalveren.addon.bitracker.bridge.web;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.dalveren.addon.bitracker.TrackerBridge;
import com.dalveren.addon.testing.Fakes;
import com.dalveren.addon.testing.WebBridgeProbe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BiEventBridgeTest {

    @Test
    public void eachEventOfThePagesArrayIsLoggedOnItsOwn() {
        Application app = RuntimeEnvironment.getApplication();
        List<String> logged = new ArrayList<>();
        TrackerBridge tracker = Fakes.of(TrackerBridge.class, (method, args) -> {
            logged.add(method + " " + args[0]);
            return null;
        });

        new WebBridgeProbe(app).callJson(new BiEventBridge(app, tracker),
                "{\"events\":\"[{\\\"op\\\":\\\"click\\\"},{\\\"op\\\":\\\"view\\\"}]\"}");

        assertEquals(List.of("clearEvent {\"op\":\"click\"}", "clearEvent {\"op\":\"view\"}"), logged);
    }
}
