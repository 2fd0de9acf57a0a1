package com.dalveren.addon.bitracker.bridge.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dalveren.addon.bitracker.TrackerBridge;
import com.dalveren.addon.testing.Fakes;
import com.dalveren.addon.testing.WebBridgeProbe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RealtimeActionsBridgeTest {

    @Test
    public void thePagesEventsAreTrackedInRealTimeOnAWorkerThread() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        String[] tracked = new String[1];
        CountDownLatch done = new CountDownLatch(1);
        TrackerBridge tracker = Fakes.of(TrackerBridge.class, (method, args) -> {
            if (method.equals("trackActionsRealTime")) {
                tracked[0] = (String) args[0];
                done.countDown();
            }
            return null;
        });

        new WebBridgeProbe(app).callJson(new RealtimeActionsBridge(app, tracker),
                "{\"events\":\"[{\\\"op\\\":\\\"click\\\"}]\"}");

        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertEquals("[{\"op\":\"click\"}]", tracked[0]);
    }
}
