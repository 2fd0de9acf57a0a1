package com.dalveren.app.web.bridge.modules;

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
public class DeviceInfoModuleTest {

    @Test
    public void getDeviceInfoAnswersTheCollectedDeviceFields() {
        JsonObject answer = new WebBridgeProbe().onOldBridgePage().call("getDeviceInfo", "null");

        assertEquals(0, answer.get("error").getAsInt());
        assertEquals(android.os.Build.MODEL, answer.getAsJsonObject("data").getAsJsonObject("deviceinfo_LF").get("model").getAsString());
    }
}
