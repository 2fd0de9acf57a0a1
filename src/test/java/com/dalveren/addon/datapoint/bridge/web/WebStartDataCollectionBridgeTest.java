package com.dalveren.addon.datapoint.bridge.web;

import static org.junit.Assert.assertEquals;

import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.addon.testing.WebBridgeProbe;
import com.dalveren.react.testing.ShadowMMKV;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/**
 * The page's contact collection starts the app's contact sync; without the contacts permission the sync posts its
 * contact error, which the page gets as the collection's answer.
 */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class WebStartDataCollectionBridgeTest {

    @Test
    public void withoutTheContactsPermissionThePageGetsTheSyncsError() {
        JsonObject answer = new WebBridgeProbe().call("startDataCollection", "{\"contentTypes\":[\"contact\"]}");

        assertEquals(String.valueOf(answer), "contact", answer.get("contentType").getAsString());
        assertEquals(1, answer.get("error").getAsInt());
        assertEquals("No permission", answer.get("errorMessage").getAsString());
    }
}
