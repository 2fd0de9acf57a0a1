package com.dalveren.addon.networkinfo.bridge.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dalveren.addon.networkinfo.NetworkInfoProvider;
import com.dalveren.addon.networkinfo.proto.NetworkInfoResponse;
import com.dalveren.addon.testing.Fakes;
import com.dalveren.addon.testing.WebBridgeProbe;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebNetworkInfoBridgeTest {

    @Test
    public void getNetworkInfoAnswersTheProvidersInfoAndAFailureAsError1() {
        Application app = RuntimeEnvironment.getApplication();
        AtomicInteger calls = new AtomicInteger();
        NetworkInfoProvider provider = Fakes.of(NetworkInfoProvider.class, (method, args) -> {
            if (calls.incrementAndGet() > 1) {
                throw new IllegalStateException("no connectivity service");
            }
            ((NetworkInfoProvider.NetworkInfoCallback) args[1]).onInfo(new NetworkInfoResponse(0, "", 2, "LTE"));
            return null;
        });
        WebBridgeProbe page = new WebBridgeProbe(app);

        JsonObject info = page.call(new WebNetworkInfoBridge(app, provider), null);
        JsonObject failure = page.call(new WebNetworkInfoBridge(app, provider), null);

        assertEquals(2, info.get("networkType").getAsInt());
        assertEquals("LTE", info.get("cellularType").getAsString());
        assertEquals(1, failure.get("error").getAsInt());
        assertTrue(failure.get("errorMessage").getAsString().contains("no connectivity service"));
    }
}
