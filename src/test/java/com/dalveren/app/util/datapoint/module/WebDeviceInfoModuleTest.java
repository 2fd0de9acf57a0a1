package com.dalveren.app.util.datapoint.module;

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
public class WebDeviceInfoModuleTest {

    @Test
    public void uploadDeviceInfoStartsAnUploadTaskAndAnswersItsId() {
        JsonObject answer = new WebBridgeProbe().onOldBridgePage().call("uploadDeviceInfo", "{\"categories\":[\"Permission Status\"],\"triggerSource\":\"web_page\"}");

        assertEquals(0, answer.get("error").getAsInt());
        assertEquals(36, answer.getAsJsonObject("data").get("taskID").getAsString().length());
    }
}
