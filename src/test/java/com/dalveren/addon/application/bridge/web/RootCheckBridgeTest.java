package com.dalveren.addon.application.bridge.web;

import static org.junit.Assert.assertEquals;

import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.addon.testing.WebBridgeProbe;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class RootCheckBridgeTest {

    @Test
    public void getJai1br3akOrR00tedIsAnsweredByTheAppOnItsWebPage() {
        assertEquals("{\"status\":0}",
                String.valueOf(new WebBridgeProbe().call("getJai1br3akOrR00ted", "{}")));
    }
}
