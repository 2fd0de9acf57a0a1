package com.dalveren.addon.databridge.bridge.web;

import static org.junit.Assert.assertEquals;

import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.addon.testing.WebBridgeProbe;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class TransformTextBridgeTest {

    @Test
    public void transformTextIsAnsweredByTheAppOnItsWebPage() {
        assertEquals("{\"error\":1,\"errorMessage\":\"Could not find 'libshopeeaegis.so'. Looked for: [armeabi-v7a], but only found: [].\"}",
                String.valueOf(new WebBridgeProbe().call("transformText", "{\"text\":\"hello\",\"method\":1}")));
    }
}
