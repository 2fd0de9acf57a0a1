package com.dalveren.addon.screen.bridge.web;

import static org.junit.Assert.assertEquals;

import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.addon.testing.WebBridgeProbe;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class SetBrightnessBridgeTest {

    @Test
    public void setBrightnessIsAnsweredByTheAppOnItsWebPage() {
        assertEquals("{\"error\":0,\"errorMessage\":\"\"}",
                String.valueOf(new WebBridgeProbe().call("setBrightness", "{\"brightness\":0.25}")));
    }

    @Test
    public void aBrightnessAboveOneIsAnsweredWithAFailure() {
        assertEquals("{\"error\":1,\"errorMessage\":\"\"}",
                String.valueOf(new WebBridgeProbe().call("setBrightness", "{\"brightness\":1.5}")));
    }
}
