package com.dalveren.addon.digitalsignature.bridge.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.addon.testing.WebBridgeProbe;
import com.google.gson.JsonObject;
import com.dalveren.react.testing.ShadowConfigClient;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = {ShadowMMKV.class, ShadowConfigClient.class}, instrumentedPackages = {"com.tencent.mmkv", "com.dalveren.shpssdk.ConfigClient"})
public class LongTokenBridgeTest {

    @Test
    public void getLongTokenAnswersTheSdksDeviceId() {
        JsonObject answer = new WebBridgeProbe().call("getLongToken", "{}");
        assertEquals(String.valueOf(answer), 0, answer.get("error").getAsInt());
        assertFalse(answer.getAsJsonObject("data").get("fingerprint").getAsString().isEmpty());
    }
}
