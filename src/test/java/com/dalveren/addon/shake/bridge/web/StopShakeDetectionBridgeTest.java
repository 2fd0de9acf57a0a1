package com.dalveren.addon.shake.bridge.web;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.dalveren.addon.shake.impl.ShakeDetectorImpl;
import com.dalveren.addon.testing.WebBridgeProbe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StopShakeDetectionBridgeTest {

    @Test
    public void stoppingFailsOnADeviceWithoutAnAccelerometer() {
        Application app = RuntimeEnvironment.getApplication();

        assertEquals(1, new WebBridgeProbe(app).callJson(
                new StopShakeDetectionBridge(app, new ShakeDetectorImpl(app)), "{}").get("error").getAsInt());
    }
}
