package com.dalveren.addon.bitracker.bridge.web;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.dalveren.addon.bitracker.TrackerBridge;
import com.dalveren.addon.bitracker.proto.BiEvent;
import com.dalveren.addon.bitracker.proto.BiTrackerSendResult;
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
public class PerformanceEventBridgeTest {

    @Test
    public void aPerformanceEventIsTrackedWithItsSampleRateAndTheTrackersFailureIsAnswered() {
        Application app = RuntimeEnvironment.getApplication();
        List<BiEvent> tracked = new ArrayList<>();
        TrackerBridge tracker = Fakes.of(TrackerBridge.class, (method, args) -> {
            tracked.add((BiEvent) args[0]);
            return tracked.size() == 1 ? BiTrackerSendResult.Idle.INSTANCE : new BiTrackerSendResult.Failed("queue full", 4);
        });
        WebBridgeProbe page = new WebBridgeProbe(app);

        int sent = page.callJson(new PerformanceEventBridge(app, tracker), "{\"subtype\":3,\"payload\":{\"ms\":120}}")
                .get("error").getAsInt();
        int failed = page.callJson(new PerformanceEventBridge(app, tracker), "{\"subtype\":3,\"payload\":{},\"sampleRate\":100}")
                .get("error").getAsInt();

        assertEquals(0, sent);
        assertEquals(4, failed);
        assertEquals(3, tracked.get(0).getSubtype());
        assertEquals(Integer.valueOf(20), tracked.get(0).getSampleRate());
        assertEquals(Integer.valueOf(100), tracked.get(1).getSampleRate());
    }
}
