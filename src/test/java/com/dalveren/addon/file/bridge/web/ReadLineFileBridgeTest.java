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
public class ReadLineFileBridgeTest {

    @Test
    public void readLineFromFileAnswersTheFirstLineWritten() {
        WebBridgeProbe page = new WebBridgeProbe();
        String id = page.call("openFile", "{\"fileName\":\"a.txt\",\"accessMode\":2}").getAsJsonObject("data").get("id").getAsString();
        page.call("writeToFile", "{\"id\":\"" + id + "\",\"data\":\"first\\nsecond\"}");
        page.call("closeFile", "{\"id\":\"" + id + "\"}");
        id = page.call("openFile", "{\"fileName\":\"a.txt\",\"accessMode\":0}").getAsJsonObject("data").get("id").getAsString();
        assertEquals("{\"data\":{\"data\":\"first\"},\"error\":0,\"errorMessage\":\"\"}", String.valueOf(page.call("readLineFromFile", "{\"id\":\"" + id + "\"}")));
    }
}
