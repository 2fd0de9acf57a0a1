package com.dalveren.addon.screenshot.bridge.web;

import static org.junit.Assert.assertEquals;

import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.addon.testing.WebBridgeProbe;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class UnregisterScreenshotDetectionTest {

    @Test
    public void unregisterScreenshotDetectionIsAnsweredByTheAppOnItsWebPage() {
        assertEquals("{\"error\":0}",
                String.valueOf(new WebBridgeProbe().call("unregisterScreenshotDetection", "{}")));
    }
}
