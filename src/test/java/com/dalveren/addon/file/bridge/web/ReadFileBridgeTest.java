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
public class ReadFileBridgeTest {

    @Test
    public void readFromFileAnswersTheFirstCharactersOfWhatWasWritten() {
        WebBridgeProbe page = new WebBridgeProbe();
        String id = page.call("openFile", "{\"fileName\":\"a.txt\",\"accessMode\":2}").getAsJsonObject("data").get("id").getAsString();
        page.call("writeToFile", "{\"id\":\"" + id + "\",\"data\":\"hello\"}");
        page.call("closeFile", "{\"id\":\"" + id + "\"}");
        id = page.call("openFile", "{\"fileName\":\"a.txt\",\"accessMode\":0}").getAsJsonObject("data").get("id").getAsString();
        assertEquals("{\"data\":{\"data\":\"he\"},\"error\":0,\"errorMessage\":\"\"}", String.valueOf(page.call("readFromFile", "{\"id\":\"" + id + "\",\"length\":2}")));
        assertEquals("{\"data\":{\"data\":\"llo\"},\"error\":0,\"errorMessage\":\"\"}", String.valueOf(page.call("readFromFile", "{\"id\":\"" + id + "\",\"length\":10}")));
    }
}
