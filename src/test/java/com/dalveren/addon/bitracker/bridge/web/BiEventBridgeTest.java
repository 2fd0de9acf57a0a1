package com.dalveren.addon.bitracker.bridge.web;

import static org.junit.Assert.assertNotNull;

import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.addon.testing.WebBridgeProbe;
import com.dalveren.react.testing.ShadowConfigClient;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** Each event of the page's array (the v3 form: info, source) is stored by the app's tracker as a user behaviour event (type 6). */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = {ShadowMMKV.class, ShadowConfigClient.class}, instrumentedPackages = {"com.tencent.mmkv", "com.dalveren.shpssdk.ConfigClient"})
public class BiEventBridgeTest {

    @Test
    public void eachEventOfThePagesArrayIsStoredOnItsOwn() {
        new WebBridgeProbe().call("trackBIEvent", "{\"events\":\"[{\\\"info\\\":{\\\"operation\\\":\\\"click\\\",\\\"page_type\\\":\\\"home\\\"},\\\"source\\\":\\\"web\\\"},"
                + "{\\\"info\\\":{\\\"operation\\\":\\\"impression\\\",\\\"page_type\\\":\\\"cart\\\"}}]\"}", 300);
        assertNotNull(WebBridgeProbe.trackedEvent(6, "\"operation\":\"click\",\"page_type\":\"home\""));
        assertNotNull(WebBridgeProbe.trackedEvent(6, "\"operation\":\"impression\",\"page_type\":\"cart\""));
    }
}
