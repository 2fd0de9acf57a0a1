package com.dalveren.addon.file.bridge.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.addon.testing.WebBridgeProbe;
import com.dalveren.react.testing.ShadowMMKV;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class OpenFileBridgeTest {

    @Test
    public void openFileOpensTheLogFileAndAnswersItsIdAndPath() {
        JsonObject answer = new WebBridgeProbe().call("openFile", "{\"fileName\":\"a.txt\",\"accessMode\":2}");

        assertEquals(0, answer.get("error").getAsInt());
        assertTrue(answer.toString(), new java.io.File(answer.getAsJsonObject("data").get("path").getAsString()).getPath().endsWith("/log/a.txt"));
        assertTrue(new java.io.File(answer.getAsJsonObject("data").get("path").getAsString()).exists());
    }
}
