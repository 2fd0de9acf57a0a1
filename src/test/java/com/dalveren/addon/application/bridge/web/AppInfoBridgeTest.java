package com.dalveren.addon.application.bridge.web;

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
public class AppInfoBridgeTest {

    @Test
    public void getAppInfoAnswersTheAppsVersionCountryAndDeviceId() {
        JsonObject answer = new WebBridgeProbe().call("getAppInfo", "{}");

        assertEquals("54905", answer.get("appVersion").getAsString());
        assertEquals("VN", answer.get("appCountry").getAsString());
        assertEquals(10506, answer.get("sdkVersion").getAsInt());
        assertEquals(answer.get("appDeviceID"), answer.get("deviceID"));
    }
}
