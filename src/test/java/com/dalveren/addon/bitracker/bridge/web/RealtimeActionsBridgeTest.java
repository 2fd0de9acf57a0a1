package com.dalveren.addon.bitracker.bridge.web;

import static org.junit.Assert.assertNotNull;

import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.addon.testing.WebBridgeProbe;
import com.dalveren.react.testing.ShadowConfigClient;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** The page's realtime action is handed to the app's realtime tracker on a worker thread and stored as a realtime event (type 7). */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = {ShadowMMKV.class, ShadowConfigClient.class}, instrumentedPackages = {"com.tencent.mmkv", "com.dalveren.shpssdk.ConfigClient"})
public class RealtimeActionsBridgeTest {

    @Test
    public void thePagesActionIsStoredAsARealtimeEvent() {
        new WebBridgeProbe().call("trackActionsRealTime", "{\"events\":\"{\\\"operation\\\":\\\"impression\\\",\\\"page_type\\\":\\\"wallet\\\"}\"}", 300);
        assertNotNull(WebBridgeProbe.trackedEvent(7, "\"operation\":\"impression\",\"page_type\":\"wallet\""));
    }
}
