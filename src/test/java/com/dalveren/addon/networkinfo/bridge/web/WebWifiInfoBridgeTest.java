package com.dalveren.addon.networkinfo.bridge.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dalveren.addon.networkinfo.NetworkInfoProvider;
import com.dalveren.addon.networkinfo.proto.WifiInfoResponse;
import com.dalveren.addon.testing.Fakes;
import com.dalveren.addon.testing.WebBridgeProbe;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebWifiInfoBridgeTest {

    @Test
    public void getWifiInfoAnswersTheProvidersWifiInfoAndAFailureWithItsMessage() {
        Application app = RuntimeEnvironment.getApplication();
        AtomicInteger calls = new AtomicInteger();
        NetworkInfoProvider provider = Fakes.of(NetworkInfoProvider.class, (method, args) -> {
            if (calls.incrementAndGet() > 1) {
                throw new SecurityException("location permission missing");
            }
            return new WifiInfoResponse(true, false, null, Collections.emptyList());
        });
        WebBridgeProbe page = new WebBridgeProbe(app);

        JsonObject info = page.call(new WebWifiInfoBridge(app, provider), null);
        JsonObject failure = page.call(new WebWifiInfoBridge(app, provider), null);

        assertEquals(0, info.get("error").getAsInt());
        assertTrue(info.getAsJsonObject("data").get("hasLocationPermission").getAsBoolean());
        assertEquals(1, failure.get("error").getAsInt());
        assertEquals("location permission missing", failure.get("errorMessage").getAsString());
    }
}
