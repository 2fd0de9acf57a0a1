package com.dalveren.addon.bitracker.bridge.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dalveren.addon.bitracker.impl.BITrackerProvider;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.addon.testing.WebBridgeProbe;
import com.dalveren.react.testing.ShadowMMKV;
import com.google.gson.JsonParser;

import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class PerformanceEventBridgeTest {

    @Test
    public void trackPerformanceEventIsAnsweredByTheAppOnItsWebPage() {
        assertEquals("{\"error\":0,\"errorMessage\":\"\"}",
                String.valueOf(new WebBridgeProbe().call("trackPerformanceEvent", "{\"subtype\":3,\"payload\":{\"ms\":120}}")));
    }

    @Test
    public void anEventWithoutASampleRateIsSampledAtTheConfiguredRate() {
        AtomicBoolean asked = new AtomicBoolean();
        PerformanceEventBridge bridge = new PerformanceEventBridge(RuntimeEnvironment.getApplication(),
                new BITrackerProvider(true, () -> {
                    asked.set(true);
                    return 0;
                }));
        bridge.onAttachView(null, null);
        bridge.onBridgeCalled(JsonParser.parseString("{\"subtype\":3,\"payload\":{\"ms\":120}}").getAsJsonObject());
        assertTrue(asked.get());
    }
}
