package com.dalveren.addon.location.bridge.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import com.dalveren.addon.location.LocationRequester;
import com.dalveren.addon.location.proto.GetCachedLocationResponse;
import com.dalveren.addon.testing.Fakes;
import com.dalveren.addon.testing.WebBridgeProbe;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CachedLocationBridgeTest {

    @Test
    public void getCachedLocationAnswersTheLastKnownPositionOrSuccessWithoutData() {
        Application app = RuntimeEnvironment.getApplication();
        AtomicReference<GetCachedLocationResponse> cached = new AtomicReference<>();
        LocationRequester requester = Fakes.of(LocationRequester.class, (method, args) -> cached.get());
        WebBridgeProbe page = new WebBridgeProbe(app);

        JsonObject none = page.call(new CachedLocationBridge(app, requester), null);
        cached.set(new GetCachedLocationResponse(106.8, -6.2, 1700000000L, null));
        JsonObject known = page.call(new CachedLocationBridge(app, requester), null);

        assertEquals(0, none.get("error").getAsInt());
        assertFalse(none.toString().contains("latitude"));
        assertEquals(-6.2, known.getAsJsonObject("data").get("latitude").getAsDouble(), 1e-9);
        assertEquals(1700000000L, known.getAsJsonObject("data").get("timestamp").getAsLong());
    }
}
