package com.dalveren.addon.file.bridge.web;

import static org.junit.Assert.assertEquals;

import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.addon.testing.WebBridgeProbe;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class WriteFileBridgeTest {

    @Test
    public void writeToFileWritesThePagesTextIntoTheFileItOpened() {
        WebBridgeProbe page = new WebBridgeProbe();
        String id = page.call("openFile", "{\"fileName\":\"a.txt\",\"accessMode\":2}").getAsJsonObject("data").get("id").getAsString();
        assertEquals("{\"data\":{\"response\":\"Successfully wrote string to file.\"},\"error\":0,\"errorMessage\":\"\"}", String.valueOf(page.call("writeToFile", "{\"id\":\"" + id + "\",\"data\":\"hello\"}")));
        assertEquals("{\"error\":2,\"errorMessage\":\"Invalid file id.\"}", String.valueOf(page.call("writeToFile", "{\"id\":\"x\",\"data\":\"hello\"}")));
    }
}
