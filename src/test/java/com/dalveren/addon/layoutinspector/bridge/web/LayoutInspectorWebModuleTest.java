package com.dalveren.addon.layoutinspector.bridge.web;

import static org.junit.Assert.assertEquals;

import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.addon.testing.WebBridgeProbe;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class LayoutInspectorWebModuleTest {

    @Test
    public void inspectLayoutIsAnsweredByTheAppOnItsWebPage() {
        assertEquals("{\"error\":1,\"errorMessage\":\"Layout Inspector addon is not operational\"}",
                String.valueOf(new WebBridgeProbe().call("inspectLayout", "{\"fileName\":\"home.json\"}")));
    }
}
