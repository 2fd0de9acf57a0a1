package com.dalveren.addon.clipboard.bridge.web;

import static org.junit.Assert.assertEquals;

import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.addon.testing.WebBridgeProbe;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class ClipboardTextBridgeTest {

    @Test
    public void aTextSetByThePageIsReadBack() {
        WebBridgeProbe page = new WebBridgeProbe();
        page.call("setClipboardText", "{\"text\":\"order 42\"}");
        assertEquals("order 42", page.call("getClipboardText", "{}").getAsJsonObject("data").get("text").getAsString());
    }
}
