package com.dalveren.addon.bitracker.bridge.web;

import static org.junit.Assert.assertNotNull;

import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.addon.testing.WebBridgeProbe;
import com.dalveren.react.testing.ShadowConfigClient;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** The page's page view goes to the app's realtime tracker, which stores it as a realtime event (type 7) for sending. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = {ShadowMMKV.class, ShadowConfigClient.class}, instrumentedPackages = {"com.tencent.mmkv", "com.dalveren.shpssdk.ConfigClient"})
public class AutoPvBridgeTest {

    @Test
    public void thePagesPageViewIsStoredAsARealtimeEvent() {
        new WebBridgeProbe().call("BITrackingAutoPv", "{\"payload\":{\"operation\":\"view\",\"page_type\":\"cart\"}}", 300);
        assertNotNull(WebBridgeProbe.trackedEvent(7, "\"operation\":\"view\",\"page_type\":\"cart\""));
    }
}
