package com.dalveren.addon.firebaseid.bridge.web;

import static org.junit.Assert.assertEquals;

import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.addon.testing.WebBridgeProbe;
import com.dalveren.react.testing.ShadowMMKV;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class FirebaseAppInstanceIdBridgeTest {

    @Test
    public void getFirebaseAppInstanceIDAnswersTheAnalyticsInstanceId() {
        JsonObject answer = new WebBridgeProbe().call("getFirebaseAppInstanceID", "{}");

        assertEquals(0, answer.get("error").getAsInt());
        assertEquals(32, answer.getAsJsonObject("data").get("appInstanceID").getAsString().length());
    }
}
